/*
 * Exercises the screens that use the score server (MissionDetail, GameOverActivity, LoginActivity)
 * and DataManager directly, against an HttpServer started once on port 80 for the whole class.
 * Before each test the DataManager singleton is cleared and the prefs are given a fixed uuid and
 * password. Other players' data is seeded by posting forms the way another client would. Replies
 * arrive asynchronously, so await idles the main looper and polls a condition for up to 10 s.
 * Outcomes are read from adapters, toasts, dialogs, started intents and the local scores table.
 */
package sk.fenlevel.android.moonlander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;
import sk.fenlevel.android.moonlander.helpers.MySQLiteHelper;
import sk.fenlevel.android.moonlander.managers.DataManager;
import sk.fenlevel.android.moonlander.managers.IDataReceiver;

/**
 * The online jobs, end to end through the score server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Shared by all tests. eachScreenReportsTheServerDown stops it and stores a newly started one
     * here, so stopServer stops whichever server is current.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ScoreServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Each test is a fresh start of the app, whose prefs hold this player. */
    @Before
    public void freshStart() throws Exception {
        restartApp();
        // commit writes synchronously, so the identity is stored before any screen of the test
        // reads it.
        prefs().edit().putString("uuid", "me").putString("password", "secret").commit();
    }

    /** A new process: DataManager's singleton is made again. */
    static void restartApp() throws Exception {
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new DataManager. That is why
        // firstStartStoresTheIdentityThatLaterStartsAndCallsReuse calls init again afterwards.
        instance.set(null, null);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Posts a form as another client of the server would. */
    static String post(String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            // Fields come in name, value pairs, and only the values are URL-encoded, so ("name",
            // "Ace pilot") becomes name=Ace+pilot. An odd number of arguments throws when the
            // missing value is read.
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://scores.example/index2.php").openConnection();
        // setDoOutput makes the connection send the form as a request body. The reply body is then
        // read whole as UTF-8.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void saveRun(String uuid, int world, int mission, int time, String replay) throws Exception {
        // Each seeded player's password is "p-" plus its uuid, and the fuel is always 60.
        post("action", "save_score", "uuid", uuid, "pass", "p-" + uuid, "mission", "" + mission, "world", "" + world,
                "time", "" + time, "fuel", "60", "replay", replay);
    }

    /** Runs the main looper until the condition holds, while the app's requests go on. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Each turn runs every due main-looper task and then checks the condition, sleeping 20 ms
        // in between so background work can progress. After 10 s it throws an AssertionError.
        for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        throw new AssertionError("timed out");
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen, int world, int mission, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("world", world).putExtra("mission", mission);
        // Extras are merged after world and mission, so an extras intent holding those keys would
        // replace them.
        if (extras != null) intent.putExtras(extras);
        // setup runs create, start, postCreate, resume and visible in order.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static ListView players(Activity screen) {
        return screen.findViewById(R.id.players_lv);
    }

    static TextView cell(ListView list, int row, int id) {
        // Each call builds a new row view with no recycled view, so the cell shows the adapter's
        // current data.
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    /** A text of the screen's own, beside its title rather than in the score rows' items. */
    static String text(Activity screen, int id) {
        // time_tv is also an id inside each score row, so the search starts from mission_tv's
        // parent to reach the screen's own view.
        View titleGroup = (View) screen.findViewById(R.id.mission_tv).getParent();
        return ((TextView) titleGroup.findViewById(id)).getText().toString();
    }

    static Button button(View view, String label) {
        // Depth-first search by exact label. It returns the first match in child order, or null
        // when no button matches.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Intent awaitStarted(final Activity screen) throws Exception {
        final Intent[] next = new Intent[1];
        // The intent is kept through the assignment inside the condition, because
        // getNextStartedActivity removes it and a second call would return null.
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    static Cursor localScores(int world, int mission) {
        SQLiteDatabase db = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // The selection arguments bind mission and then world, in the order of the placeholders.
        return db.query("scores", MySQLiteHelper.ALL_COLUMNS, "mission = ? AND world = ?", new String[] {"" + mission, "" + world}, null, null, null);
    }

    static Intent finishedRun(int time, byte[] replay) {
        // Fuel 50 and health 90 are fixed; the tests vary only the time and the replay bytes.
        return new Intent().putExtra("time", time).putExtra("fuel", 50).putExtra("health", 90).putExtra("replay", replay);
    }

    @Test
    public void missionDetailShowsLocalBestAndScoresAndStartsPlayOrAReplay() throws Exception {
        // ace gets a display name before its run is saved, so its row shows that name.
        post("action", "change_name", "uuid", "ace", "pass", "p-ace", "name", "Ace pilot", "old_pass", "p-ace");
        saveRun("ace", 1, 2, 8000, "ACE-RUN");
        // The player's own run, posted with the prefs' uuid and password; being slower, it becomes
        // the second row.
        post("action", "save_score", "uuid", "me", "pass", "secret", "mission", "2", "world", "1", "time", "9500", "fuel", "30", "replay", "MY-RUN");
        // Writes the same result to the local table, which fills the stats beside the title.
        ScreensTest.storeLocalScore(1, 2, 9500, 30);

        MissionDetail detail = launch(MissionDetail.class, 1, 2, null).get();
        assertEquals("MISSION 2", text(detail, R.id.mission_tv));
        assertEquals("9.5s", text(detail, R.id.time_tv));
        assertEquals("30%", text(detail, R.id.fuel_tv));
        ListView list = players(detail);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("1. ", cell(list, 0, R.id.position_tv).getText().toString());
        assertEquals("Ace pilot", cell(list, 0, R.id.player_tv).getText().toString());
        assertEquals("8.0s ", cell(list, 0, R.id.time_tv).getText().toString());
        assertEquals(Color.BLACK, cell(list, 0, R.id.player_tv).getCurrentTextColor());
        assertTrue(cell(list, 1, R.id.player_tv).getText().toString().startsWith("Guest"));
        assertEquals(Color.RED, cell(list, 1, R.id.player_tv).getCurrentTextColor());

        button(detail.getWindow().getDecorView(), "Play").performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("mission", 0));
        assertNull(play.getStringExtra("replay"));

        MissionDetail again = launch(MissionDetail.class, 1, 2, null).get();
        ListView list2 = players(again);
        await(() -> list2.getAdapter().getCount() == 2);
        // A click on row 0 with a null view picks ace's run. A dialog shows while the replay is
        // fetched and is dismissed once the game starts.
        list2.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent replay = awaitStarted(again);
        assertEquals(GameActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("ACE-RUN", replay.getStringExtra("replay"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void missionDetailWithoutALocalResultHidesTheStats() {
        MissionDetail detail = launch(MissionDetail.class, 1, 5, null).get();
        assertEquals(View.GONE, detail.findViewById(R.id.stats_ll).getVisibility());
    }

    @Test
    public void resultsAreStoredSentListedAndRestartable() throws Exception {
        byte[] replay = {1, 2, 3};
        // Launching the results screen with a finished run is enough to store it locally and send
        // it to the server.
        GameOverActivity results = launch(GameOverActivity.class, 1, 3, finishedRun(15000, replay)).get();

        assertEquals("MISSION 3 COMPLETE", text(results, R.id.mission_tv));
        assertEquals("15.0s", text(results, R.id.time_tv));
        assertEquals("50%", text(results, R.id.fuel_tv));
        assertEquals(View.GONE, results.findViewById(R.id.hightScore_ll).getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.nextMission_btn).getVisibility());
        Cursor local = localScores(1, 3);
        assertEquals(1, local.getCount());
        local.moveToFirst();
        // Column 3 of the query's columns holds the time in milliseconds.
        assertEquals(15000, local.getInt(3));

        ListView list = players(results);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(Color.RED, cell(list, 0, R.id.player_tv).getCurrentTextColor());
        // Row 0 is the player's own run. Clicking it starts the game with the sent bytes coming
        // back Base64-encoded.
        list.performItemClick(null, 0, 0);
        Intent watch = awaitStarted(results);
        assertEquals(Base64.encodeToString(replay, Base64.DEFAULT), watch.getStringExtra("replay"));

        // The click handler is called directly with a null view.
        results.onRestartMission(null);
        Intent restart = shadowOf(results).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(3, restart.getIntExtra("mission", 0));
        assertEquals(Base64.encodeToString(replay, Base64.DEFAULT), restart.getStringExtra("replay"));
    }

    @Test
    public void localBestIsReplacedWithTheBannerOnlyByAFasterTime() {
        // The first run of 15000 ms is only stored; its controller is not kept.
        launch(GameOverActivity.class, 1, 4, finishedRun(15000, new byte[] {1}));
        GameOverActivity slower = launch(GameOverActivity.class, 1, 4, finishedRun(16000, new byte[] {1})).get();
        assertEquals(View.GONE, slower.findViewById(R.id.hightScore_ll).getVisibility());
        GameOverActivity faster = launch(GameOverActivity.class, 1, 4, finishedRun(14000, new byte[] {1})).get();
        assertEquals(View.VISIBLE, faster.findViewById(R.id.hightScore_ll).getVisibility());

        Cursor local = localScores(1, 4);
        // One row per mission remains, its time replaced by the faster run.
        assertEquals(1, local.getCount());
        local.moveToFirst();
        assertEquals(14000, local.getInt(3));
    }

    @Test
    public void lastMissionHasNoNextButton() {
        GameOverActivity results = launch(GameOverActivity.class, 1, ChooseLevelActivity.LEVELS, finishedRun(15000, new byte[] {1})).get();
        assertEquals(View.GONE, results.findViewById(R.id.nextMission_btn).getVisibility());
    }

    @Test
    public void resultsFetchTheListAgainAfterLogin() throws Exception {
        ActivityController<GameOverActivity> results = launch(GameOverActivity.class, 2, 7, finishedRun(15000, new byte[] {1}));
        ListView list = players(results.get());
        await(() -> list.getAdapter().getCount() == 1);
        // The rival's run is saved after the first fetch, so two rows can only appear after a
        // second fetch.
        saveRun("rival", 2, 7, 9000, "RIVAL");

        // onLogin starts LoginActivity for a result. Pausing and resuming the results screen then
        // has to fetch the list again.
        results.get().onLogin(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(results.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        results.pause().resume();
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void changingTheNameChecksItsLengthAndWhetherItIsTaken() throws Exception {
        // holder claims the name first, so the player's attempt to take it collides.
        post("action", "change_name", "uuid", "holder", "pass", "p-holder", "name", "Taken name", "old_pass", "p-holder");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.username_et);
        Button save = button(login.getWindow().getDecorView(), "Save");

        // Surrounding spaces are trimmed before the 6-15 check. "short" has 5 characters, so it is
        // refused without a request and the button stays enabled.
        name.setText("  short  ");
        save.performClick();
        assertEquals("short", name.getText().toString());
        assertEquals("Username needs to be 6-15 characters long", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isEnabled());

        name.setText(" Taken name ");
        save.performClick();
        // The button is disabled while the request is out and enabled again once the reply
        // arrives.
        assertFalse(save.isEnabled());
        await(save::isEnabled);
        assertEquals("This username already exists, please choose another", ShadowToast.getTextOfLatestToast());

        name.setText("Free name");
        save.performClick();
        await(login::isFinishing);
        assertEquals("Username successfully changed", ShadowToast.getTextOfLatestToast());
        // A direct get_scores request for the player must return a reply whose first key is the
        // player's uuid.
        assertTrue(post("action", "get_scores", "uuid", "me", "pass", "secret", "mission", "1", "world", "1", "global", "0").startsWith("{\"me\":"));
    }

    @Test
    public void firstStartStoresTheIdentityThatLaterStartsAndCallsReuse() throws Exception {
        // Clearing the prefs removes the identity set in freshStart, so init has to create one.
        prefs().edit().clear().commit();
        final ArrayList<String> replies = new ArrayList<String>();
        IDataReceiver receiver = new IDataReceiver() {
            public void onDataReceived(String action, String data) { replies.add(data); }
            // An IO error adds null, so a failed call still counts toward the two replies but
            // fails the non-null check.
            public void onIOError(String action) { replies.add(null); }
            public void onDataError(String action, int errorCode, String errorMessage, String args) { }
        };
        DataManager.getInstance().init(RuntimeEnvironment.getApplication());
        String uuid = prefs().getString("uuid", null);
        assertNotNull(uuid);
        assertEquals(6, prefs().getString("password", "").length());
        // The first request is sent before the restart, and its reply goes to the same receiver as
        // the second.
        DataManager.getInstance().getScores(receiver, 1, 1);

        restartApp();
        DataManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(uuid, prefs().getString("uuid", null));
        DataManager.getInstance().getScores(receiver, 1, 1);
        // Both replies must arrive, the second from the new DataManager using the stored identity,
        // and the two must be equal.
        await(() -> replies.size() == 2);
        assertNotNull(replies.get(0));
        assertEquals(replies.get(0), replies.get(1));
    }

    @Test
    public void eachScreenReportsTheServerDown() throws Exception {
        // Exactly one run is seeded for world 3, mission 9, so the list shows one row before the
        // server goes down.
        saveRun("ace", 3, 9, 8000, "ACE-RUN");
        MissionDetail detail = launch(MissionDetail.class, 3, 9, null).get();
        ListView list = players(detail);
        await(() -> list.getAdapter().getCount() == 1);
        // From here on every request fails to connect.
        server.stop(0);
        try {
            list.performItemClick(null, 0, 0);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Error loading replay, please check your internet connection", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(detail).getNextStartedActivity());

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.username_et)).setText("Offline name");
            button(login.getWindow().getDecorView(), "Save").performClick();
            await(() -> "Error changing your username, please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));

            GameOverActivity results = launch(GameOverActivity.class, 3, 9, finishedRun(7000, new byte[] {1})).get();
            // There is no condition to poll: the test sleeps 200 ms and idles once. The failed
            // fetch must leave the list empty while the local store still records the run.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, players(results).getAdapter().getCount());
            assertEquals(1, localScores(3, 9).getCount());
        } finally {
            // A new server is started and stored in the static field for the tests that follow and
            // for stopServer.
            server = ScoreServer.start(80);
        }
    }
}
