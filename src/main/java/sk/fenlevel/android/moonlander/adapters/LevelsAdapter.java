/*
 * Fills each level row with its mission number, best time, fuel and a small preview picture. The
 * constructor decodes one full map image for the world, and setMissionsAvailable starts an
 * ImageLoader that cuts a 160x96 preview for every level out of that map on a background thread.
 * The loader fills a shared Bitmap array and publishes it in batches. Each batch makes getView
 * redraw the rows with whatever previews exist so far. Until setMissionsAvailable runs,
 * missionsAvailable is zero, so getView never reads the still-null images array.
 */
package sk.fenlevel.android.moonlander.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

import sk.fenlevel.android.moonlander.ChooseLevelActivity;
import sk.fenlevel.android.moonlander.R;
import sk.fenlevel.android.moonlander.game.Level;

public class LevelsAdapter extends ArrayAdapter<Level> {
    private LayoutInflater inflater;

    /**
     * Whole map for this world, decoded from gfx/levels/<world>.png, which every preview is drawn
     * from.
     */
    private Bitmap full;
    private final int world;
    private int missionsAvailable;
    private ImageLoader il;
    private Bitmap[] images;

    public LevelsAdapter(
        Context context,
        int textViewResourceId,
        List<Level> objects,
        int world
    ) {
        super(context, textViewResourceId, objects);

        this.world = world;
        this.inflater = (LayoutInflater)context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        );

        // Any failure to open or decode the asset is swallowed, leaving full null.
        try {
            BufferedInputStream buf =
                new BufferedInputStream(getContext().getAssets().open(
                    "gfx/levels/" + world + ".png"
                ));
            this.full = BitmapFactory.decodeStream(buf);
            buf.close();
        } catch (Exception e) {
        }
    }

    /**
     * Each call allocates a new images array and starts another loader task.
     */
    public void setMissionsAvailable(int missionsAvailable) {
        // all levels get a preview, regardless of the argument
        this.missionsAvailable = ChooseLevelActivity.LEVELS;
        this.images = new Bitmap[ChooseLevelActivity.LEVELS];
        this.il = new ImageLoader(ChooseLevelActivity.LEVELS, this.images);
        this.il.execute();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        if (convertView != null) {
            v = convertView;
        } else {
            v = inflater.inflate(R.layout.level_item, null);
        }

        Level level = getItem(position);

        TextView tv = (TextView)v.findViewById(R.id.mission_tv);
        tv.setText(level.mission + "");

        ImageView iv = (ImageView)v.findViewById(R.id.level_image);
        // The short-circuit keeps images from being read before setMissionsAvailable has created
        // it; slots whose preview is not decoded yet stay null and are skipped.
        if (position < this.missionsAvailable && this.images[position] != null) {
            iv.setImageBitmap(this.images[position]);
        }

        TextView tv1 = (TextView)v.findViewById(R.id.time_tv);
        // Integer.MAX_VALUE marks a level with no recorded time; otherwise milliseconds are shown
        // as seconds, e.g. 12345 becomes "12.345s".
        if (level.time != Integer.MAX_VALUE) {
            tv1.setText(
                Float.toString(((float)level.time / 1000)) + "s"
            );
        } else {
            tv1.setText("NONE");
        }

        tv1 = (TextView)v.findViewById(R.id.fuel_tv);
        // The same sentinel for fuel is shown as "0%".
        if (level.fuel != Integer.MAX_VALUE) {
            tv1.setText(level.fuel + "%");
        } else {
            tv1.setText("0%");
        }

        return v;
    }

    /**
     * Background task that renders one preview per level into the array it was given, publishing
     * that same array back to the adapter.
     */
    private class ImageLoader extends AsyncTask<Void, Bitmap[], Void> {
        private final int count;
        private final Bitmap[] imgs;

        public ImageLoader(int count, Bitmap[] images) {
            this.count = count;
            this.imgs = images;
        }

        /**
         * Runs on the UI thread, so the adapter's array is swapped and the list redrawn safely
         * there.
         */
        @Override
        protected void onProgressUpdate(Bitmap[]... values) {
            LevelsAdapter.this.images = values[0];
            LevelsAdapter.this.notifyDataSetChanged();
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Paint paint = new Paint();

            // Level assets are numbered from 1 (levels/<world>/level1 …), while array slots start
            // at 0, hence imgs[i - 1].
            for (int i = 1; i <= this.count; ++i) {
                try {
                    Bitmap bmp = Bitmap.createBitmap(
                        160, 96, Bitmap.Config.ARGB_4444
                    );
                    Canvas can = new Canvas(bmp);

                    DataInputStream dis =
                        new DataInputStream(
                            LevelsAdapter.this.getContext().getResources().getAssets().open(
                                "levels/" + LevelsAdapter.this.world + "/level" + i
                            )
                        );
                    // The first two ints of a level file are a position; integer division by 10
                    // maps it onto the map picture. For example, xPos 1234 translates by -123, and
                    // the 2x scale then fills the 160x96 bitmap with an 80x48 map region starting
                    // at pixel 123.
                    int xPos = dis.readInt();
                    int yPos = dis.readInt();

                    Matrix mat = new Matrix();
                    mat.preTranslate(-xPos / 10, -yPos / 10);
                    mat.postScale(2, 2);

                    can.drawBitmap(
                        LevelsAdapter.this.full,
                        mat,
                        paint
                    );

                    dis.close();

                    this.imgs[i - 1] = bmp;

                    // Publishes after every fifth level and after the last one, e.g. with 12
                    // levels after 5, 10 and 12, so rows do not redraw once per image.
                    if (i % 5 == 0 || i == this.count) {
                        this.publishProgress(this.imgs);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }
}
