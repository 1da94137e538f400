/*
 * Exercises the navigation drawer and the dialogs it opens: page entries, reopening from another
 * screen, the toolbar toggle, feedback, rating, what's new and share. Intents that would leave the
 * app are checked through the next started intent. Where a handler must exist, handle first
 * registers a fake activity for that exact intent. Dialogs are read through the latest dialog
 * shown, so each check reads the dialog opened by the step just before it.
 */
package com.cybebex.engproverbsandsayings;

import static com.cybebex.engproverbsandsayings.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static boolean drawerOpen(BaseActivity screen) {
        return screen.mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    /**
     * Registers a fake activity for this exact intent only. The feedback mail then targets that
     * package. Rate switches to the market link once such a handler also exists, as the tests
     * below show.
     */
    private static void handle(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.handler";
        handler.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    @Test
    public void drawerEntriesTurnThePagerAndCloseTheDrawer() {
        EngProverbsActivity main = main(null);
        // Map.of gives no iteration order. Each entry opens the drawer first, so its check does
        // not depend on the page left by the entry before it.
        Map<Integer, Integer> pages = Map.of(R.id.menu_favorite, 27, R.id.menu_love, 28, R.id.menu_wisdom, 29,
                R.id.menu_life, 30, R.id.menu_famous, 31, R.id.menu_funy, 32, R.id.menu_added, 33, R.id.menu_home, 0);
        for (Map.Entry<Integer, Integer> entry : pages.entrySet()) {
            // Opens without animation. settle lets the close finish before the drawer state is
            // read.
            main.mDrawerLayout.openDrawer(Gravity.START, false);
            main.findViewById(entry.getKey()).performClick();
            settle(main.mDrawerLayout);
            assertEquals((int) entry.getValue(), EngProverbsActivity.viewPager.getCurrentItem());
            assertFalse(drawerOpen(main));
        }
    }

    @Test
    public void fromAnotherScreenTheDrawerReopensTheMainScreenOnThatPage() {
        SearchResult result = start(SearchResult.class, new Intent().putExtra("title", "Life is short"));
        result.findViewById(R.id.menu_famous).performClick();
        // From a screen other than the main one, a drawer entry finishes that screen. It starts
        // the main screen with CLEAR_TOP and the page name, and main(intent) turns to page 31 from
        // that name.
        assertTrue(result.isFinishing());
        Intent intent = nextStarted(result);
        assertEquals("Famous", intent.getStringExtra("name"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        main(intent);
        assertEquals(31, EngProverbsActivity.viewPager.getCurrentItem());
    }

    @Test
    public void navigationIconOpensAndClosesTheDrawer() {
        EngProverbsActivity main = main(null);
        // The navigation icon is taken as the toolbar's ImageButton child; if there are several,
        // the last one is used.
        View icon = null;
        for (int i = 0; i < main.mToolbar.getChildCount(); i++) {
            if (main.mToolbar.getChildAt(i) instanceof ImageButton) icon = main.mToolbar.getChildAt(i);
        }
        icon.performClick();
        settle(main.mDrawerLayout);
        assertTrue(drawerOpen(main));
        icon.performClick();
        settle(main.mDrawerLayout);
        assertFalse(drawerOpen(main));
    }

    @Test
    public void feedbackChecksTheMessageThenOffersMailApps() {
        EngProverbsActivity main = main(null);
        main.findViewById(R.id.menu_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Help us improve Proverbs App", dialogText(R.id.tv_title));
        EditText message = (EditText) dialogView(R.id.et_feedback);
        // Five lines at the default screen size. The small and xlarge checks below give 4 and 8.
        assertEquals(5, message.getMaxLines());
        View send = dialogView(R.id.bt_send);
        // An empty message and the 5-character "hello" are both rejected with the dialog kept
        // open. The 6-character "hello!" passes the length rule.
        send.performClick();
        assertEquals("Please enter your message", message.getError().toString());
        message.setText("hello");
        send.performClick();
        assertEquals("Message length should be greater than 5 characters", message.getError().toString());
        assertTrue(dialog.isShowing());

        handle(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null)));
        message.setText("hello!");
        send.performClick();
        assertFalse(dialog.isShowing());
        // The started intent wraps the mail intent in EXTRA_INTENT, and the mail intent is aimed
        // at the registered handler's package.
        Intent mail = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.handler", mail.getPackage());
        assertEquals("Proverbs Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body is a fixed greeting line followed by the message.
        assertEquals("Hi,\nhello!", mail.getStringExtra(Intent.EXTRA_TEXT));

        // A qualifier change affects only dialogs opened afterwards, so the feedback dialog is
        // opened again at each size.
        RuntimeEnvironment.setQualifiers("small");
        main.onClickIntent("Feedback");
        assertEquals(4, ((EditText) dialogView(R.id.et_feedback)).getMaxLines());
        dialogView(R.id.bt_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RuntimeEnvironment.setQualifiers("xlarge");
        main.onClickIntent("Feedback");
        assertEquals(8, ((EditText) dialogView(R.id.et_feedback)).getMaxLines());
    }

    @Test
    public void rateOpensTheStoreAppOrItsWebPage() {
        EngProverbsActivity main = main(null);
        // With checkActivities on, starting an intent that no activity resolves fails. The store
        // links therefore work only after handle has made them resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.menu_rate).performClick();
        assertEquals("If you like the App, then rate it\n(5 star : best rating)", dialogText(R.id.tv_message));
        assertEquals(" RATE ", dialogText(R.id.bt_send));
        assertEquals("NOT NOW", dialogText(R.id.bt_cancel));
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.cybebex.engproverbsandsayings")));
        // With only the web link resolvable, RATE starts the web link and closes the dialog.
        dialogView(R.id.bt_send).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.cybebex.engproverbsandsayings",
                nextStarted(main).getData().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        handle(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cybebex.engproverbsandsayings")));
        // Once the market link also resolves, RATE starts it in preference to the web link.
        main.onClickIntent("Rate");
        dialogView(R.id.bt_send).performClick();
        assertEquals("market://details?id=com.cybebex.engproverbsandsayings", nextStarted(main).getData().toString());

        main.onClickIntent("Rate");
        dialogView(R.id.bt_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // NOT NOW closes the dialog and starts nothing.
        assertNull(nextStarted(main));
    }

    @Test
    public void whatsNewShowsItsMessageWithOneButton() {
        EngProverbsActivity main = main(null);
        // Called directly with the kind whatsnew, which shows tv_whatsnew, relabels bt_send OK and
        // hides bt_cancel.
        main.Custom_Dialog_Feedback("What's new", "Search by title", "whatsnew");
        assertEquals("Search by title", dialogText(R.id.tv_whatsnew));
        assertEquals(" OK ", dialogText(R.id.bt_send));
        assertEquals(View.GONE, dialogView(R.id.bt_cancel).getVisibility());
        dialogView(R.id.bt_send).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareRecommendsTheAppWithItsStoreLink() {
        EngProverbsActivity main = main(null);
        main.findViewById(R.id.menu_share).performClick();
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits in the intent wrapped by the chooser and carries the app's store
        // link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Let me recommend you this application"));
        assertTrue(text.contains("http://play.google.com/store/apps/details?id=com.cybebex.engproverbsandsayings"));
    }
}
