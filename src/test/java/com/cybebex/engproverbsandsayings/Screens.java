package com.cybebex.engproverbsandsayings;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: drives the screens as a user would, through the app's own views.
 */
final class Screens {

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the screen; the splash runs first, as it does in the app, to install the proverbs. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        if (screen != SplashScreen.class
                && !RuntimeEnvironment.getApplication().getDatabasePath("engproverbs").exists()) {
            start(SplashScreen.class, null);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(500);
        return activity;
    }

    /** The main screen as the splash (or another screen) starts it. */
    static EngProverbsActivity main(Intent intent) {
        return start(EngProverbsActivity.class, intent);
    }

    /** Lets the drawer's slide run to its end, as drawing would. */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            idle(16);
        }
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The list of the pager page at the index, once the pager has shown it. */
    static ExpandableListView page(EngProverbsActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.wg);
        pager.setCurrentItem(index, false);
        idle(500);
        EngProverbsFragment fragment = (EngProverbsFragment) pager.getAdapter().instantiateItem(pager, index);
        return fragment.getView().findViewById(R.id.R9);
    }

    static List<String> groupTitles(ExpandableListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            titles.add((String) list.getExpandableListAdapter().getGroup(i));
        }
        return titles;
    }

    /** Taps the group's row and returns its detail row once it is shown. */
    static View expand(ExpandableListView list, int group) {
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, group);
        idle(500);
        int child = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        return list.getChildAt(child - list.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
