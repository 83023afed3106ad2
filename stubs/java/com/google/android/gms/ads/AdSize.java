// Stand-in for AdMob, which is not served here: only what the app calls; ads load and show nothing.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
