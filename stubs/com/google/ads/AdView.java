// Stand-in for the ad service's banner library, which no registry here serves: it loads nothing and
// shows a plain grey strip of the banner's size with a word in it.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Activity pActivity, AdSize pAdSize, String pAdUnitId) {
        super(pActivity);
        float density = pActivity.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (pAdSize.getHeight() * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Ad");
    }

    public void loadAd(AdRequest pAdRequest) {
    }

    public void destroy() {
    }
}
