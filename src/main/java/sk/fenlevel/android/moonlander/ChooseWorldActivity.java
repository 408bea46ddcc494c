/*
 * Shows the worlds as a list on the launcher screen and opens the level chooser for the world that
 * is tapped. onCreate binds a WorldsAdapter to the list and registers the activity as its click
 * listener, so onItemClick receives the tapped row's position.
 */
package sk.fenlevel.android.moonlander;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import sk.fenlevel.android.moonlander.adapters.WorldsAdapter;
import sk.fenlevel.android.moonlander.models.LevelModel;

/**
 * Launcher activity - choose which world you want to play
 */
public class ChooseWorldActivity extends Activity implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(new WorldsAdapter(this, R.layout.world_item));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Intent intent = new Intent(this, ChooseLevelActivity.class);
		// The position is used directly as an index into LevelModel.worlds, so row i of the
		// adapter must stand for worlds[i]; the extra carries that array's value, not the
		// position.
		intent.putExtra("world", LevelModel.worlds[position]);
		startActivity(intent);
	}
}
