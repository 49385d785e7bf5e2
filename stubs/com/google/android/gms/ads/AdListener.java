// Stand-in for Google's ad library (com.google.android.gms.ads), which no registry here serves.
// Callbacks of an ad; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
