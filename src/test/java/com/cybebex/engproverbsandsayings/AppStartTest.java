/*
 * Follows the app's start from the package's launcher intent, through the splash, to the main
 * screen, printing and asserting what each screen shows. The splash must start nothing until idle
 * advances the clock; then it finishes and starts the main screen. The tabs are read in page
 * order, and tapping one is checked to turn the pager and mark that tab. Finally a group on the
 * first page is expanded and tapped again to fold it.
 */
package com.cybebex.engproverbsandsayings;

import static com.cybebex.engproverbsandsayings.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start as a user sees it: the launcher opens the splash, which opens the main screen. Run on
 * its own (see README), it prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSplashThenMainScreenWithItsPages() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cybebex.engproverbsandsayings");
        SplashScreen splash = start(SplashScreen.class, launch);
        String splashTitle = text(splash.getWindow().getDecorView(), R.id.T5);
        System.out.println("Splash: " + splashTitle);
        assertFalse(splashTitle.isEmpty());

        // Checked before idle, so a splash that moves on at once would fail here.
        assertNull("the splash waits before it moves on", nextStarted(splash));
        // After idle(4000) the splash must have started the main screen and be finishing.
        idle(4000);
        Intent next = nextStarted(splash);
        assertTrue(splash.isFinishing());
        EngProverbsActivity main = main(next);

        String header = main.tv_header.getText().toString();
        // The tab views are the children of the first child of the view Me, in page order, and
        // each is read as a TextView.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.Me)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        ExpandableListView pageA = page(main, 0);
        System.out.println("Header: " + header);
        System.out.println("Tabs (" + tabs.size() + "): " + String.join(" | ", tabs));
        System.out.println("Page A: " + String.join(" | ", groupTitles(pageA)));

        assertEquals("Proverbs & Sayings", header);
        // 34 tabs cover pages 0 to 33, and the last one is the Added page.
        assertEquals(34, tabs.size());
        assertEquals("A", tabs.get(0));
        assertEquals("Added", tabs.get(33));
        assertEquals(List.of("A bird in the hand is worth two in the bush", "Actions speak louder than words",
                "All that glitters is not gold"), groupTitles(pageA));

        // A tap on the tab "Love" turns the pager to the LOVE proverbs
        strip.getChildAt(28).performClick();
        assertEquals(28, EngProverbsActivity.viewPager.getCurrentItem());
        // The tapped tab itself must be marked selected, not only the pager turned.
        assertTrue(strip.getChildAt(28).isSelected());
        assertEquals(List.of("Love is blind", "All's fair in love and war", "Absence makes the heart grow fonder"),
                groupTitles(page(main, 28)));

        // Expands group 1 on page A, the second proverb in the list asserted above.
        View row = expand(pageA, 1);
        System.out.println("Expanded: " + text(row, R.id.F9) + " / " + text(row, R.id.Yf));
        assertEquals("What you do shows more about you than what you say.", text(row, R.id.F9));
        assertEquals("Added by: Priya Sharma (Mumbai)", text(row, R.id.Yf));
        // A second tap folds it away
        expand(pageA, 1);
        assertFalse(pageA.isGroupExpanded(1));
    }
}
