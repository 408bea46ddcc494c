/*
 * Drives the world list and the level grid under Robolectric. Each test builds an activity, reads
 * its adapter rows through the text helper, clicks one item and checks the intent that the shadow
 * records as started next. The level test first writes one score row so the grid has one played
 * mission to show beside unplayed ones.
 */
package sk.fenlevel.android.moonlander;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.fenlevel.android.moonlander.helpers.MySQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Casts whatever view the id finds to TextView, so an id that is missing from the row or
     * belongs to another kind of view fails the test with an exception rather than an assertion.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finished mission, as GameOverActivity stores it. */
    static void storeLocalScore(int world, int mission, int time, int fuel) {
        ContentValues row = new ContentValues();
        row.put("mission", mission);
        row.put("world", world);
        row.put("time", time);
        row.put("fuel", fuel);
        // Health is fixed because no assertion reads it.
        row.put("health", 90);
        // Opening through the app's own helper means the helper sets up the scores table before
        // the insert.
        SQLiteDatabase db = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("scores", null, row);
        db.close();
    }

    @Test
    public void launcherListsTheWorldsAndOpensTheChosenOne() {
        ChooseWorldActivity launcher = Robolectric.buildActivity(ChooseWorldActivity.class).setup().get();
        ListView worlds = launcher.findViewById(android.R.id.list);

        assertEquals(3, worlds.getAdapter().getCount());
        // Adapter positions start at 0, while world labels start at 1.
        assertEquals("2", text(worlds.getAdapter().getView(1, null, worlds), R.id.world_tv));

        // The test expects position 1 to open world 2.
        worlds.performItemClick(null, 1, 1);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ChooseLevelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("world", 0));
    }

    @Test
    public void levelListShowsStoredScoresAndOpensTheMission() {
        // This is the score for world 1, mission 3, with time 12345 and fuel 40.
        storeLocalScore(1, 3, 12345, 40);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLevelActivity.class).putExtra("world", 1);
        ChooseLevelActivity levels = Robolectric.buildActivity(ChooseLevelActivity.class, intent).setup().get();
        GridView grid = levels.findViewById(R.id.levels_lv);

        assertEquals(30, grid.getAdapter().getCount());
        View third = grid.getAdapter().getView(2, null, grid);
        assertEquals("3", text(third, R.id.mission_tv));
        // The stored 12345 is expected to appear as 12.345s, which is the value divided by 1000
        // and shown with three decimals.
        assertEquals("12.345s", text(third, R.id.time_tv));
        assertEquals("40%", text(third, R.id.fuel_tv));
        View first = grid.getAdapter().getView(0, null, grid);
        // Mission 1 has no stored row, so it shows these defaults.
        assertEquals("NONE", text(first, R.id.time_tv));
        assertEquals("0%", text(first, R.id.fuel_tv));

        // The test expects grid position 2 to open mission 3 and to carry on world 1 from the
        // starting intent.
        grid.performItemClick(third, 2, 2);
        Intent next = shadowOf(levels).getNextStartedActivity();
        assertEquals(MissionDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("mission", 0));
        assertEquals(1, next.getIntExtra("world", 0));
    }
}
