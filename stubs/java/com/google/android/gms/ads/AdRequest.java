// Stand-in for AdMob, which is not served here: only what the app calls; ads load and show nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
