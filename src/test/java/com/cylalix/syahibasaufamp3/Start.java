package com.cylalix.syahibasaufamp3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cylalix.syahibasaufamp3.model.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import musicapi.MusicApi;

/**
 * Starts the app in its host, Robolectric, as Android would: the music API stand-in
 * (stubs/musicapi) on a free port of this machine, Data.URL pointed at it, and the manifest's
 * launcher activity. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static String musicApi;

    @Test
    public void start() throws Exception {
        launch();
    }

    public static Activity launch() throws Exception {
        if (musicApi == null) {
            musicApi = MusicApi.start();
        }
        Data.URL = musicApi;
        // The host's part: Robolectric's MediaPlayer plays every track as 4 minutes long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240000, 0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return open(launcher.setClassName(found.activityInfo.packageName, found.activityInfo.name));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
