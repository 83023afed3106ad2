// Stand-in for AdMob, which is not served here: only what the app calls; ads load and show nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
