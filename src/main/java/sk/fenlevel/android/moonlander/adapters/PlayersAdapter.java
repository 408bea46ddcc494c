/*
 * Renders leaderboard rows from JSON objects that carry pos, name, user_id, time and fuel. The row
 * whose user_id equals the ID passed to setMe is coloured red, and its name is starred unless it
 * contains "Guest".
 */
package sk.fenlevel.android.moonlander.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import sk.fenlevel.android.moonlander.R;

public class PlayersAdapter extends ArrayAdapter<JSONObject> {
    private LayoutInflater inflater;
    /**
     * Null until setMe is called; equals(null) is false, so no row is highlighted then.
     */
    private String myID;
    private boolean isAnonymous;

    public PlayersAdapter(
        Context context,
        int textViewResourceId,
        List<JSONObject> objects
    ) {
        super(context, textViewResourceId, objects);

        this.inflater = (LayoutInflater)context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        if (convertView != null) {
            v = convertView;
        } else {
            v = inflater.inflate(R.layout.player_item, null);
        }

        JSONObject scr = getItem(position);

        // A missing key or wrong type stops filling the row silently, so later fields keep
        // whatever a recycled view last showed.
        try {
            TextView tv = (TextView)v.findViewById(R.id.position_tv);
            tv.setText(scr.getString("pos") + ". ");

            TextView tv1 = (TextView)v.findViewById(R.id.player_tv);
            tv1.setText(scr.getString("name"));

            // Colour is set on both branches because recycled views would otherwise keep another
            // row's red.
            if (scr.getString("user_id").equals(this.myID)) {
                if (tv1.getText().toString().indexOf("Guest") == -1) {
                    tv1.setText("*" + tv1.getText().toString() + "*");
                }
                tv1.setTextColor(Color.RED);
            } else {
                tv1.setTextColor(Color.BLACK);
            }

            tv1 = (TextView)v.findViewById(R.id.time_tv);
            // Time is in milliseconds, e.g. 12500 is shown as "12.5s ".
            tv1.setText(scr.getInt("time") / 1000f + "s ");

            tv1 = (TextView)v.findViewById(R.id.fuel_tv);
            tv1.setText("@ " + Math.round(scr.getInt("fuel")) + "%");
        } catch (Exception e) {
        }

        return v;
    }

    public void setMe(String myID) {
        this.myID = myID;
    }
}
