// Stand-in for Google's ad library (com.google.android.gms.ads), which no registry here serves.
// An empty ad request, made only through its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
