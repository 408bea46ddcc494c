/*
 * Lists worlds without any backing items. getCount reports the length of LevelModel.worlds, and
 * each row only shows its 1-based world number.
 */
package sk.fenlevel.android.moonlander.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sk.fenlevel.android.moonlander.R;
import sk.fenlevel.android.moonlander.models.LevelModel;

public class WorldsAdapter extends ArrayAdapter<Integer> {
    LayoutInflater li;
    private int cnt;

    public WorldsAdapter(Context c, int id) {
        super(c, id);

        this.li = (LayoutInflater)c.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        );
        // The count is read once here, so later changes to LevelModel.worlds are not reflected.
        this.cnt = LevelModel.worlds.length;
    }

    @Override
    public int getCount() {
        return cnt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        if (convertView == null) {
            v = li.inflate(R.layout.world_item, null);
        } else {
            v = convertView;
        }

        TextView tv = (TextView)v.findViewById(R.id.world_tv);
        // Labels are 1-based: position 0 shows "1".
        tv.setText(Integer.toString(position + 1));

        return v;
    }
}
