/*
 * Stand-in for Google Mobile Ads' banner view. No ad network is reached: loadAd shows a plain
 * placeholder, then tells the listener that an ad loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Posted, as the real view reports once the request returns.
        post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** Stops the view: a load still pending reports nothing. */
    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
