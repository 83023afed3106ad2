/*
 * Robolectric tests for the launcher menu. Each test starts from Start.launch(), which opens the
 * manifest's launcher activity with Data.URL pointed at the local music server. Each test then
 * clicks a view or presses back, and checks what followed: started intents, toasts, dialogs, and
 * whether the activity is finishing. The click helper drains the main looper after each click, so
 * work posted by the click, such as a dialog dismissal, has run before the assertions.
 */
package com.cylalix.syahibasaufamp3;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylalix.syahibasaufamp3.model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private Activity menu;

    @Before
    public void launch() throws Exception {
        // A fresh menu for each test, so state from one test's dialogs and back presses does not
        // carry over.
        menu = Start.launch();
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsTheWelcomeAndTheCards() {
        // The launcher activity must be ListMenu, not just any activity.
        assertEquals("com.cylalix.syahibasaufamp3.ui.ListMenu", menu.getClass().getName());
        assertEquals("Welcome", ((TextView) menu.findViewById(R.id.txtWelcome)).getText().toString());
        // isShown is true only when the view and all its ancestors are visible and attached.
        for (int card : new int[] {R.id.playlist, R.id.Ratebutton, R.id.aboutus, R.id.buttonX}) {
            assertTrue(menu.findViewById(card).isShown());
        }
    }

    @Test
    public void rateOpensTheStoreOrSaysDeveloperNotFound() {
        click(R.id.Ratebutton);
        // getNextStartedActivity removes the intent it returns, so the second click below is
        // checked on its own.
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cylalix.syahibasaufamp3", store.getDataString());

        // With activity checking on, startActivity throws when nothing resolves the market intent;
        // the menu must then show a toast instead of crashing.
        shadowOf(menu.getApplication()).checkActivities(true);
        click(R.id.Ratebutton);
        assertEquals("Developer Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsThePrivacyPolicy() throws Exception {
        click(R.id.aboutus);
        Activity privacy = Start.open(shadowOf(menu).getNextStartedActivity());
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Data.privacy, shadowOf(page).getLastLoadedUrl());
        assertNotNull(privacy.getAssets().open("privacy_policy.html"));
    }

    @Test
    public void exitAsksAndOnlyYesCloses() {
        click(R.id.buttonX);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Application Closing !!", shadowOf(dialog).getTitle().toString());
        // The negative button must dismiss the dialog without finishing the menu.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        click(R.id.buttonX);
        // A second dialog is needed because the first was dismissed; its positive button must
        // finish the menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        menu.onBackPressed();
        assertEquals("Press Again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        // Moves the clock 2 seconds past the first press, so the window has run out. The next
        // press counts as a first press again and does not close the menu; only the press right
        // after it closes the menu.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
