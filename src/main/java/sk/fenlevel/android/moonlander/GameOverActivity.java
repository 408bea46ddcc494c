/*
 * Records a finished mission and shows its result screen. onCreate reads the run's time, fuel,
 * health and replay bytes from the intent, writes them to the local "scores" table when the
 * mission is new or the time is better, fills the labels, and sends the score through the shared
 * DataManager. Replies arrive through the IDataReceiver callbacks, keyed by action name:
 * "save_score" and "get_scores" fill the players list, and "get_replay" starts GameActivity with
 * the fetched replay. The mission, the world and the replay returned by saveScore are kept in
 * fields so the restart, next-mission and replay paths can reuse them.
 */
package sk.fenlevel.android.moonlander;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sk.fenlevel.android.moonlander.adapters.PlayersAdapter;
import sk.fenlevel.android.moonlander.helpers.MySQLiteHelper;
import sk.fenlevel.android.moonlander.managers.DataManager;
import sk.fenlevel.android.moonlander.managers.IDataReceiver;

public class GameOverActivity extends Activity implements IDataReceiver {
	private PlayersAdapter pa;
	private ArrayList<JSONObject> arr;
	private ListView players_lv;
	private String myID;
	private ProgressDialog pd;
	private AdView adView;
	private int mission;
	private String replayString;
	private byte [] replay;
	private int world;
	/**
	 * Set by onPause so the first onResume, which follows onCreate, doesn't ask for scores again;
	 * the first list comes from the "save_score" reply instead.
	 */
	private boolean wasPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over);
		DataManager.getInstance().init(this);
		int time = getIntent().getExtras().getInt("time");
		mission = getIntent().getExtras().getInt("mission");
		world = getIntent().getExtras().getInt("world");
		int fuel = getIntent().getExtras().getInt("fuel");
		int health = getIntent().getExtras().getInt("health");
		replay = getIntent().getExtras().getByteArray("replay");
		SQLiteDatabase db = new MySQLiteHelper(this).getWritableDatabase();
		Cursor c = db.query("scores",
				MySQLiteHelper.ALL_COLUMNS, "mission = ? AND world = ?",
				new String[] { Integer.toString(mission),
						Integer.toString(world) }, null, null, null);

		ContentValues cv = new ContentValues();
		cv.put("mission", mission);
		cv.put("time", time);
		cv.put("health", health);
		cv.put("fuel", fuel);
		cv.put("world", world);
		// Stays false on a first completion, so the high-score row is shown only when an earlier
		// stored time was beaten.
		boolean bestTime = false;
		// First completion of this mission
		if (c.getCount() == 0) {
			c.close();
			db.insert("scores", "_id", cv);
			db.close();
		} else {
			// Only the first row for this mission and world is compared, with column 0 read as the
			// row id and column 3 as the stored time.
			c.moveToFirst();
			int id = c.getInt(0);
			int oldTime = c.getInt(3);
			// New best time!
			if (time < oldTime) {
				// Replaces the whole row, fuel and health included, only when strictly faster; a
				// run of 12000 ms against a stored 12000 ms changes nothing.
				db.update("scores", cv,
						"_id = ?",
						new String[] { Integer.toString(id) });
				bestTime = true;
			}
			c.close();
			db.close();
		}

		TextView tv = (TextView) findViewById(R.id.time_tv);
		// Time is kept in milliseconds, so 12345 is shown as 12.345s.
		tv.setText(time / 1000f + "s");
		TextView tv1 = (TextView) findViewById(R.id.mission_tv);
		tv1.setText("MISSION " + mission + " COMPLETE");
		TextView tv2 = (TextView) findViewById(R.id.fuel_tv);
		tv2.setText(Math.round(fuel) + "%");
		LinearLayout ll = (LinearLayout) findViewById(R.id.hightScore_ll);
		if (!bestTime) {
			ll.setVisibility(View.GONE);
		}
		Button nextMission = (Button) findViewById(R.id.nextMission_btn);
		// Hidden on the last level of the pack; with LEVELS at 30, mission 30 has no next mission.
		nextMission
				.setVisibility(mission == ChooseLevelActivity.LEVELS ? View.GONE
						: View.VISIBLE);

		LinearLayout ad = (LinearLayout) findViewById(R.id.ad_ll);
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// add adView
		ad.addView(adView);
		AdRequest adr = new AdRequest();
		adr.addTestDevice(AdRequest.TEST_EMULATOR);
		adr.addTestDevice("YOUR_TEST_DEVICE_ID");
		adView.loadAd(adr);

		arr = new ArrayList<JSONObject>();
		pa = new PlayersAdapter(this, android.R.id.text1, arr);
		players_lv = (ListView) findViewById(R.id.players_lv);
		players_lv.setAdapter(pa);
		players_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				JSONObject item = pa.getItem(pos);
				try {
					int scoreID = item.getInt("score_id");
					loadReplay(scoreID);
				} catch (Exception e) {

				}
			}
		});

		// The returned string is kept for onRestartMission, and the outcome arrives later as a
		// "save_score" callback that fills the players list.
		replayString = DataManager.getInstance().saveScore(this, mission, world, time, fuel, replay);
	}

	protected void loadReplay(int scoreID) {
		// The dialog can't be cancelled; it is dismissed by the "get_replay" reply, a "get_replay"
		// data error or a network error.
		pd = ProgressDialog.show(this, "Loading replay", "Loading...", true, false);
		DataManager.getInstance().getReplay(this, scoreID);
		
	}

	@Override
	protected void onDestroy() {
		if(adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Skipped on the first resume; after any pause, such as a visit to LoginActivity, which
		// calls init on the same shared instance, this activity calls init again and reloads the
		// scores.
		if(wasPaused)
		{
			DataManager.getInstance().init(this);
			DataManager.getInstance().getScores(this, mission, world);
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		wasPaused = true;
		super.onPause();
	}

	public void onNextMission(View v) {
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("mission", mission + 1);
		intent.putExtra("world", world);
		startActivity(intent);
		// finish removes the result screen, so backing out of the next game doesn't return here.
		finish();
	}

	public void onRestartMission(View v) {
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("mission", mission);
		intent.putExtra("world", world);
		// Passes the replay kept from saveScore when there is one, under the same "replay" extra
		// used for a replay picked from the list.
		if(replayString != null)
		{
			intent.putExtra("replay", replayString);
		}
		startActivity(intent);
		finish();
	}

	public void onBackToMenu(View v) {
		finish();
	}

	public void onLogin(View v) {
		// Request code 1; the list is reloaded in onResume once the login screen closes, because
		// onPause has set wasPaused.
		startActivityForResult(new Intent(this, LoginActivity.class), 1);
	}


	@Override
	public void onDataReceived(String action, String str) {
		// scores come back both after saving and after a refresh in onResume
		if(action.equals("save_score") || action.equals("get_scores"))
		{
			// Cleared first, so a repeat reply replaces the list; if parsing fails part way, the
			// entries read before the bad one stay.
			arr.clear();
			try {
				JSONObject jo = new JSONObject(str);
				// The "me" value is handed to the adapter through setMe in refreshScore.
				myID = jo.getString("me");
				JSONArray ja = jo.getJSONArray("scores");
				for (int i = 0; i < ja.length(); i++) {
					arr.add(ja.getJSONObject(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshScore();
		}
		else if(action.equals("get_replay"))
		{
			// The reply body is the replay itself and goes to GameActivity unchanged.
			pd.dismiss();
			pd = null;
			// Start game
			Intent intent = new Intent(this, GameActivity.class);
			intent.putExtra("mission", mission);
			intent.putExtra("world", world);
			intent.putExtra("replay", str);
			startActivity(intent);
			finish();
		}
	}

	private void refreshScore() {
		pa.setMe(myID);
		pa.notifyDataSetChanged();
	}

	@Override
	public void onDataError(String action, int errorCode, String errorMessage, String args) {
		// Only replay failures close the dialog; a data error on the score actions leaves the list
		// as it was.
		if(action.equals("get_replay"))
		{
			pd.dismiss();
			pd = null;
		}
	}
	@Override
	public void onIOError(String requestType) {
		if(requestType.equals("save_score") || requestType.equals("get_scores"))
		{
			// On a network failure the adapter is refreshed with whatever the list already holds.
			refreshScore();
		}
		else if(requestType.equals("get_replay"))
		{
			pd.dismiss();
			pd = null;
			Toast.makeText(this, "Error loading replay, please check your internet connection", Toast.LENGTH_LONG).show();
		}
	}

}
