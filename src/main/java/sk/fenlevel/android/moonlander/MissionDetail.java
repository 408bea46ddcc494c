/*
 * Shows one mission's stored best result and an online players list, and starts either a normal
 * game or a replay. onCreate reads the mission and world from the intent, fills the stats from the
 * local "scores" table, and asks DataManager for scores; the answer comes back through the
 * IDataReceiver callbacks. Tapping a player fetches that score's replay, and a "get_replay" reply
 * starts GameActivity with it and closes this screen.
 */
package sk.fenlevel.android.moonlander;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class MissionDetail extends Activity implements IDataReceiver {
	private int mission;
	private PlayersAdapter pa;
	private ArrayList<JSONObject> arr;
	private ListView players_lv;
	private String myID;
	private ProgressDialog pd;
	private AdView adView;
	private int world;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission_detail);
		DataManager.getInstance().init(this);
		mission = getIntent().getExtras().getInt("mission");
		world = getIntent().getExtras().getInt("world");
		// Open database
		MySQLiteHelper helper = new MySQLiteHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Start query
		Cursor c = db.query("scores",
				MySQLiteHelper.ALL_COLUMNS, "mission = ? AND world = ?",
				new String[] { Integer.toString(mission), Integer.toString(world) }, null,
				null, null);

		TextView tv = (TextView) findViewById(R.id.mission_tv);
		tv.setText("MISSION " + mission);
		// query returned
		if (c.getCount() == 1) {
			// Reached only when exactly one row matches; column 3 is read as the time in
			// milliseconds and column 4 as fuel, while zero rows or more than one hide the stats
			// block instead.
			c.moveToFirst();
			int time = c.getInt(3);
			int fuel = c.getInt(4);
			TextView tv1 = (TextView) findViewById(R.id.fuel_tv);
			tv1.setText(fuel + "%");
			TextView tv2 = (TextView) findViewById(R.id.time_tv);
			// 12345 ms is shown as 12.345s.
			tv2.setText(time / 1000f + "s");
		} else {
			((LinearLayout) findViewById(R.id.stats_ll)).setVisibility(View.GONE);
		}
		// Close resources
		c.close();
		db.close();

		arr = new ArrayList<JSONObject>();
		pa = new PlayersAdapter(this, android.R.id.text1, arr);
		players_lv = (ListView) findViewById(R.id.players_lv);
		players_lv.setAdapter(pa);
		players_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				// An entry without an integer "score_id" throws and is ignored, so tapping it does
				// nothing.
				JSONObject item = pa.getItem(pos);
				try {
					int scoreID = item.getInt("score_id");
					loadReplay(scoreID);
				} catch (Exception e) {

				}
			}
		});
		// The reply fills the list through onDataReceived with action "get_scores"; until then the
		// list is empty.
		DataManager.getInstance().getScores(this, mission, world);
		LinearLayout ad = (LinearLayout) findViewById(R.id.ad_ll);
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// add adView
		ad.addView(adView);
		AdRequest adr = new AdRequest();
		adr.addTestDevice(AdRequest.TEST_EMULATOR);
		adr.addTestDevice("YOUR_TEST_DEVICE_ID");
		adView.loadAd(adr);
	}

	@Override
	protected void onDestroy() {
		if(adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	protected void loadReplay(int scoreID) {
		// The dialog cannot be cancelled by the user. It is dismissed on a "get_replay" reply, data
		// error or network error.
		pd = ProgressDialog.show(this, "Loading replay", "Loading...", true, false);
		DataManager.getInstance().getReplay(this, scoreID);
	}

	public void onLogin(View v) {
		startActivity(new Intent(this, LoginActivity.class));
	}

	public void onPlay(View v) {
		// Start game
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("mission", mission);
		intent.putExtra("world", world);
		startActivity(intent);
		// finish drops this screen, so leaving the game doesn't come back to the detail page.
		finish();
	}

	@Override
	public void onDataReceived(String action, String str) {
		if(action.equals("get_scores"))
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
			pd.dismiss();
			pd = null;
			// Start game
			Intent intent = new Intent(this, GameActivity.class);
			intent.putExtra("mission", mission);
			intent.putExtra("world", world);
			// The reply body is the replay and goes to GameActivity unchanged under the "replay"
			// extra.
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
		// Only replay errors close the dialog; a data error on "get_scores" leaves the list as it
		// was.
		if(action.equals("get_replay"))
		{
			pd.dismiss();
			pd = null;
		}
	}

	@Override
	public void onIOError(String requestType) {
		if(requestType.equals("get_scores"))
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
