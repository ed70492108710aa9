/*
 * Drives the app's launcher screen by hand inside Robolectric, where nothing runs on its own. The
 * launcher class is read from the launch intent, and the service the screen started is taken from
 * Robolectric's record and started explicitly. Time moves only when the main looper is idled, so
 * each one-second step runs the callbacks due in it before the text is read.
 */
package com.obmeno.rachit.piechart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts Screen Timer in Robolectric, its host here: opens the launcher activity that the manifest
 * names, runs the UpdateService that the screen asked for, lets some seconds pass and prints what
 * the timer screen shows, then saves a picture of it as target/timer-screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Throws ClassCastException if the manifest's launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts, resumes and shows the activity, so its views exist and the
        // window gets a size before anything is read or drawn.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        // Takes the oldest recorded startService intent, or null if the screen started none.
        Intent asked = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpdateService.class, asked).create().startCommand(0, 1);

        TextView timer = screen.findViewById(R.id.timerValue);
        TextView limit = screen.findViewById(R.id.notificationAfter);
        System.out.println(launcher.getSimpleName() + ": " + limit.getText());
        for (int second = 0; second < 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("Screen On: " + timer.getText());
        }

        View root = screen.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view was never laid out and
        // has zero width or height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/timer-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/timer-screen.png");
    }
}
