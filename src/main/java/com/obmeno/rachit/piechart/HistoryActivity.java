/*
 * Shows the history screen, where a spinner picks a list, bar chart or line chart view of saved
 * timers and the chosen fragment replaces whatever is in the history container. Each choice is
 * recorded under "CurrentHistoryView" in the "timerApp" preferences as "list", "bar" or "line".
 * The clear-history menu action deletes every timer through TimerDbHelper and then reads that key
 * back to create a new fragment of the same kind. Choosing the list view also resets the
 * "ListRowColorBoolean" flag, which HistoryAdapter uses to alternate row backgrounds.
 */
package com.obmeno.rachit.piechart;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.obmeno.rachit.piechart.data.TimerDbHelper;
import com.obmeno.rachit.piechart.history_fragments.BarChartFragment2;
import com.obmeno.rachit.piechart.history_fragments.LineChartFragment;
import com.obmeno.rachit.piechart.history_fragments.ListHistoryFragment;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Used only by the clear-history action to reach the database.
     */
    TimerDbHelper mDbHelper;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    Spinner historyViewSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        /**
         * Setup Toolbar
         */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_history);
        // The icon is scaled to exactly 144 by 70 pixels, whatever its original aspect ratio.
        Drawable iconDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(icon, 144, 70, true));
        toolbar.setNavigationIcon(iconDrawable);
        toolbar.setTitle("  History");
        setSupportActionBar(toolbar);
        /**
         *  Helper to access the Database
         */
        mDbHelper = new TimerDbHelper(this);
        // Both HistoryAdapter and TimerActivity open this same "timerApp" file, so the key names
        // here must match theirs.
        prefs = getSharedPreferences("timerApp", MODE_PRIVATE);
        // One editor is kept for all spinner selections, and apply() at the end of each selection
        // saves what that selection wrote.
        edit = prefs.edit();

        historyViewSelector=(Spinner) findViewById(R.id.history_view_selector);
        // The entries come from the array resource, and their order matters: the switch below maps
        // position 0 to list, 1 to bar and 2 to line.
        ArrayAdapter<CharSequence> historyViewTypeArrayAdapter=ArrayAdapter.createFromResource(HistoryActivity.this,R.array.history_view_type_array,android.R.layout.simple_spinner_item);
        historyViewTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        historyViewSelector.setAdapter(historyViewTypeArrayAdapter);
        // The spinner also reports its initial selection, so this listener loads the first view
        // when the screen opens.
        historyViewSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0: getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new ListHistoryFragment()).commit();
                        // Resetting to false means the first row HistoryAdapter inflates gets the
                        // coloured background, then the rows alternate.
                        edit.putBoolean("ListRowColorBoolean", false);
                        edit.putString("CurrentHistoryView", "list");
                        break;
                    case 1: getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new BarChartFragment2()).commit();
                        edit.putString("CurrentHistoryView", "bar");
                        break;
                    case 2: getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new LineChartFragment()).commit();
                        edit.putString("CurrentHistoryView", "line");
                        break;
                    // A position past 2 falls back to the list view but leaves the row-colour flag
                    // as it is.
                    default: getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new ListHistoryFragment()).commit();
                        edit.putString("CurrentHistoryView", "list");
                        break;
                }
                // Changes made through apply() are visible at once to later reads of the same
                // preferences, so the clear action sees the current view name.
                edit.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_clear_history) {
            // The rows are deleted before the view is rebuilt, so the new fragment is created
            // after the table is empty.
            mDbHelper.removeAllTimers(mDbHelper.getWritableDatabase());
            prefs=getSharedPreferences("timerApp",MODE_PRIVATE);
            // "list" is the fallback when no view has been recorded yet.
            String currentView=prefs.getString("CurrentHistoryView","list");
            switch (currentView){
                case "list":
                    getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new ListHistoryFragment()).commit();
                    break;
                case "bar":
                    getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new BarChartFragment2()).commit();
                    break;
                case "line":
                    getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new LineChartFragment()).commit();
                    break;
                // Any other stored value leaves the current fragment in place.
                default:
                    break;
            }
        }

        // Every item, the clear action included, is also passed to the superclass, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }
}
