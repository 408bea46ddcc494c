package sk.fenlevel.android.moonlander;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

import sk.fenlevel.android.moonlander.adapters.LevelsAdapter;
import sk.fenlevel.android.moonlander.game.Level;
import sk.fenlevel.android.moonlander.helpers.MySQLiteHelper;

/**
 * Choose level activity - choose which level you want to play
 */
public class ChooseLevelActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Levels per pack
	 */
	public static int LEVELS = 30;

	/**
	 * Number of packs
	 */
	public static int PACKS = 1;
	/**
	 * Grid of levels
	 */
	private GridView lv;
	/**
	 * Levels filled from the database, wrapped with Level class
	 */
	ArrayList<Level> levels = new ArrayList<Level>();
	/**
	 * LevelsAdapter - used to display level layouts
	 */
	private LevelsAdapter la;
	private AdView adView;
	private int world;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_level);
		
		// The launching intent must carry extras; a missing "world" key reads as 0.
		world = getIntent().getExtras().getInt("world");
		
		lv = (GridView) findViewById(R.id.levels_lv);
		lv.setOnItemClickListener(this);
		la = new LevelsAdapter(this, R.layout.level_item, levels, world);
		lv.setAdapter(la);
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

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so that scores saved while playing show up when the player
		// returns here.
		refresh();
	}

	/**
	 * Rebuild the level list from the stored scores
	 */
	private void refresh() {
		// One placeholder per level, numbered 1 to LEVELS. Levels with no stored score keep
		// Level's default time and fuel.
		levels.clear();
		for (int i = 0; i < LEVELS; i++) {
			Level lvl = new Level();
			lvl.mission = i + 1;
			levels.add(lvl);
		}

		// Open database for reading
		MySQLiteHelper helper = new MySQLiteHelper(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		// start query
		Cursor c = db.query("scores", MySQLiteHelper.ALL_COLUMNS, 
				"world = ?", 
				new String[] { Integer.toString(world) },
		        null, null, null);
		// number of the last finished mission read from the scores
		int missionsAvailable = 0;
		// query returned
		if (c.getCount() != 0) {
			// Move to the first record
			c.moveToFirst();
			// go through all
			while (!c.isAfterLast()) {
				// Column 1 is read as the 1-based mission number, so mission 1 maps to index 0. A
				// stored mission outside 1..LEVELS throws here.
				int mission = c.getInt(1);
				Level lvl = levels.get(mission - 1);
				// Mission successfully finished - remember its number
				missionsAvailable = mission;
				lvl.time = c.getInt(3);
				lvl.fuel = c.getInt(4);
				c.moveToNext();
			}
		}
		// Close resources
		c.close();
		db.close();

		// Pass missionsAvailable to LevelsAdapter
		la.setMissionsAvailable(missionsAvailable);
		// notify LevelsAdapter that data has changed
		la.notifyDataSetChanged();
	}

	/**
	 * Called when the item is clicked
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// get the level through LevelsAdapter
		Level lvl = la.getItem(position);
		Intent intent = new Intent(this, MissionDetail.class);
		intent.putExtra("mission", lvl.mission);
		intent.putExtra("world", world);
		startActivity(intent);
	}

}
