// Stand-in for Google's ad library (com.google.android.gms.ads), which no registry here serves.
// A banner that fetches nothing: once an ad is "loaded" it shows the word "Ad" as a placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
