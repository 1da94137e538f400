/*
 * Covers main-screen behaviour outside the drawer: favourite toggling and the favourite page,
 * rebuilding after recreate, back handling, and the uncaught-exception handler in place once the
 * screen has started. Favourite state is checked on screen and through ProverbsDatabaseHelper in
 * the same step.
 */
package com.cybebex.engproverbsandsayings;

import static com.cybebex.engproverbsandsayings.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import proverbs.data.ProverbsDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void starOnAListPageTogglesTheFavoriteAndTheFavoritePageListsIt() {
        EngProverbsActivity main = main(null);
        ProverbsDatabaseHelper db = new ProverbsDatabaseHelper(main);
        // Group 2 on page 0 is the third proverb, whose favourite status is toggled here.
        View row = expand(page(main, 0), 2);
        assertTrue(shown(row, R.id.e7));
        // r9 switches the row from e7 to c7 and stores YES as the proverb's favourite status.
        row.findViewById(R.id.r9).performClick();
        assertTrue(shown(row, R.id.c7));
        assertEquals("Added into favorites list", ShadowToast.getTextOfLatestToast());
        assertEquals("YES", db.getFavoriteStatus("All that glitters is not gold"));

        // A new main screen builds page 27 from the database, so it lists the proverb just
        // starred.
        ExpandableListView favorites = page(main(null), 27);
        assertEquals(List.of("All that glitters is not gold"), groupTitles(favorites));
        View favorite = expand(favorites, 0);
        assertEquals("Things that look attractive are not always valuable.", text(favorite, R.id.F9));
        assertTrue(shown(favorite, R.id.c7));
        // On the favourite page, r9 removes the favourite and stores NO.
        favorite.findViewById(R.id.r9).performClick();
        assertEquals("Removed from the favorites list", ShadowToast.getTextOfLatestToast());
        assertEquals("NO", db.getFavoriteStatus("All that glitters is not gold"));
    }

    @Test
    public void recreatedScreenBuildsItsPagesAgain() {
        main(null);
        // recreate destroys and rebuilds the activity. After idle, the rebuilt instance must list
        // page 0's proverbs again.
        EngProverbsActivity main = Robolectric.buildActivity(EngProverbsActivity.class).setup().recreate().get();
        idle(500);
        assertTrue(groupTitles(page(main, 0)).contains("All that glitters is not gold"));
    }

    @Test
    public void backClosesTheDrawerThenAsksOnceBeforeLeaving() {
        EngProverbsActivity main = main(null);
        main.mDrawerLayout.openDrawer(Gravity.START, false);
        // With the drawer open, the first back press only closes it.
        main.onBackPressed();
        settle(main.mDrawerLayout);
        assertFalse(main.mDrawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        // The next press only shows the toast. A third press finishes the screen and starts the
        // home screen.
        main.onBackPressed();
        assertEquals("Press back again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(nextStarted(main).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void uncaughtExceptionSendsItsStackTrace() {
        // The screen replaces the process-wide default handler, so the earlier one is restored in
        // finally and later tests do not inherit it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            EngProverbsActivity main = main(null);
            // Invoking the handler directly must start an rfc822 send carrying the stack trace and
            // kill the process, which ShadowProcess records instead of carrying out.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("page lost"));
            Intent report = nextStarted(main);
            assertEquals(Intent.ACTION_SEND, report.getAction());
            assertEquals("message/rfc822", report.getType());
            assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: page lost"));
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
