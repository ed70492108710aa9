package com.obmeno.rachit.piechart;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerActivity2Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensTimerScreenAndStartsService() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TimerActivity2.class.getName(), launch.getComponent().getClassName());
        TimerActivity2 screen = Robolectric.buildActivity(TimerActivity2.class, launch).setup().get();

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("  Screen Timer", toolbar.getTitle());
        assertNotNull(toolbar.getLogo());
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Notification After: 3:00 hours", ((TextView) screen.findViewById(R.id.notificationAfter)).getText().toString());
        PieData pie = ((PieChart) screen.findViewById(R.id.chart1)).getData();
        assertEquals(3, pie.getDataSet().getYVals().size());
        assertEquals(0f, pie.getDataSet().getYVals().get(0).getVal() + pie.getDataSet().getYVals().get(2).getVal(), 0);
    }
}
