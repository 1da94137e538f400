/*
 * Shows a swipeable pager of proverb lists and an action-bar search box over all proverb titles.
 * onCreate installs a crash handler and builds 34 pages through ViewPagerAdapter: 26 letters, then
 * "::", then seven named categories. It also loads every title into SUGGESTIONS and may jump to a
 * page named by the launching intent's "name" extra. onCreateOptionsMenu wires the SearchView so
 * that each text change runs populateAdapter to refill the suggestion cursor by prefix match. A
 * submit or a suggestion click opens SearchResult with the query as its "title" extra.
 */
package com.cybebex.engproverbsandsayings;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cybebex.utils.SlidingTabLayout;
import com.cybebex.utils.NetworkChecker;

import java.util.ArrayList;

import proverbs.data.ProverbsDatabaseHelper;

public class EngProverbsActivity extends BaseActivity {
    private static final String AD_UNIT_INTER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Static so other classes can reach the pager. It holds the pager of whichever instance ran
     * findViewsAndConfigure last, until that instance is destroyed.
     */
    public static ViewPager viewPager;
    ProverbsDatabaseHelper myDbHelper;
    Context context;
    NetworkChecker connectionDetector;


    boolean doubleBackToExitPressedOnce = false;


    /**
     * List order fixes each page's index: letters A to Z take 0 to 25, "::" takes 26, and Favorite
     * through Added take 27 to 33. The switch in onCreate depends on these numbers, so inserting
     * or reordering a page shifts every jump after it.
     */
    private void findViewsAndConfigure() {
        viewPager = (ViewPager) findViewById(R.id.wg);
        // The pager keeps two pages alive on each side of the current one, so neighbouring
        // fragments create their views, and so load their lists, before they are swiped to.
        viewPager.setOffscreenPageLimit(2);
        ArrayList<EngProverbsFragment> fragments = new ArrayList<EngProverbsFragment>();
        fragments.add(EngProverbsFragment.newInstance("A"));
        fragments.add(EngProverbsFragment.newInstance("B"));
        fragments.add(EngProverbsFragment.newInstance("C"));
        fragments.add(EngProverbsFragment.newInstance("D"));
        fragments.add(EngProverbsFragment.newInstance("E"));
        fragments.add(EngProverbsFragment.newInstance("F"));
        fragments.add(EngProverbsFragment.newInstance("G"));
        fragments.add(EngProverbsFragment.newInstance("H"));
        fragments.add(EngProverbsFragment.newInstance("I"));
        fragments.add(EngProverbsFragment.newInstance("J"));
        fragments.add(EngProverbsFragment.newInstance("K"));
        fragments.add(EngProverbsFragment.newInstance("L"));
        fragments.add(EngProverbsFragment.newInstance("M"));
        fragments.add(EngProverbsFragment.newInstance("N"));
        fragments.add(EngProverbsFragment.newInstance("O"));
        fragments.add(EngProverbsFragment.newInstance("P"));
        fragments.add(EngProverbsFragment.newInstance("Q"));
        fragments.add(EngProverbsFragment.newInstance("R"));
        fragments.add(EngProverbsFragment.newInstance("S"));
        fragments.add(EngProverbsFragment.newInstance("T"));
        fragments.add(EngProverbsFragment.newInstance("U"));
        fragments.add(EngProverbsFragment.newInstance("V"));
        fragments.add(EngProverbsFragment.newInstance("W"));
        fragments.add(EngProverbsFragment.newInstance("X"));
        fragments.add(EngProverbsFragment.newInstance("Y"));
        fragments.add(EngProverbsFragment.newInstance("Z"));
        fragments.add(EngProverbsFragment.newInstance("::"));
        fragments.add(EngProverbsFragment.newInstance("Favorite"));
        fragments.add(EngProverbsFragment.newInstance("Love"));
        fragments.add(EngProverbsFragment.newInstance("Wisdom"));
        fragments.add(EngProverbsFragment.newInstance("Life"));
        fragments.add(EngProverbsFragment.newInstance("Famous"));
        fragments.add(EngProverbsFragment.newInstance("Funny"));
        fragments.add(EngProverbsFragment.newInstance("Added"));

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.Me);
        mSlidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Serves pages from a prebuilt list, so position i returns the same fragment object each time
     * it is asked. FragmentPagerAdapter calls getItem only when its manager has no fragment for
     * that position yet.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<EngProverbsFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<EngProverbsFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the name given to newInstance, for example "::" at position 26 and
            // "Love" at position 28.
            return this.fragments.get(position).getName();
        }
    }

    /**
     * Sends the full stack trace as the body of an email-type send intent, so the chooser offers
     * mail apps. NEW_TASK lets the sender open in its own task. The process then ends, as the
     * thread that threw cannot go on.
     */
    private void handleUncaughtException(Thread thread, Throwable e) {

        String body = Log.getStackTraceString(e);
        String message = e.getMessage();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_TITLE, "error, please send me logs :)");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "MyApp Crash log file");
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(sendIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private SimpleCursorAdapter mAdapter;
    /**
     * Starts empty and is filled with every title in onCreate. Because it is static, it is shared
     * by all instances and replaced each time one is created.
     */
    private static String[] SUGGESTIONS = {};

    /**
     * Builds a fresh cursor of the titles that start with the query, ignoring case on both sides.
     * For example, "a bi" keeps "A bird in the hand" but not "Birds of a feather". The _id column,
     * which CursorAdapter requires, is the title's index in SUGGESTIONS.
     */
    private void populateAdapter(String query) {
        final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, "Title"});
        for (int i = 0; i < SUGGESTIONS.length; i++) {
            if (SUGGESTIONS[i].toLowerCase().startsWith(query.toLowerCase()))
                c.addRow(new Object[]{i, SUGGESTIONS[i]});
        }
        // changeCursor closes the previous cursor, so each keystroke releases the last result set
        // rather than leaving it open.
        mAdapter.changeCursor(c);
    }

    /**
     * The first press only sets the flag and shows a toast. The flag is not cleared anywhere here,
     * so every later press launches the home screen and finishes. With the drawer open, a press
     * only closes it, as in BaseActivity.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            super.onBackPressed();
            return;
        }
        if (doubleBackToExitPressedOnce) {
            // Launching the home screen moves the app to the background, and finish then ends this
            // activity.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to Exit", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so a crash in the rest of setup is also caught. The handler
        // is process-wide, so it reports crashes from any thread for as long as it stays
        // installed.
        Thread.setDefaultUncaughtExceptionHandler((th, ex) -> EngProverbsActivity.this.handleUncaughtException(th, ex));
        super.onCreate(savedInstanceState);

        tv_header.setText(getResources().getString(R.string.d3));
        // The pager is configured before the intent check below, which needs viewPager to be set.
        findViewsAndConfigure();

        context = this;
        connectionDetector = new NetworkChecker(context);


        myDbHelper = new ProverbsDatabaseHelper(context);
        // SUGGESTIONS and mAdapter must be ready before the options menu is built, because
        // onCreateOptionsMenu hands mAdapter to the SearchView and every text change reads
        // SUGGESTIONS.
        SUGGESTIONS = myDbHelper.getAllTitles();
        final String[] from = new String[]{"Title"};
        final int[] to = new int[]{R.id.kd};
        // The adapter starts with no cursor; populateAdapter supplies one on each text change, and
        // the Title column of each row is shown in view kd of layout F.
        mAdapter = new SimpleCursorAdapter(context, R.layout.F, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);


        // Only "Home" and the category names move the pager. "Home" goes to page 0, letter A,
        // while a letter name or any other value leaves the pager on its current page. The indices
        // must stay in step with the list order in findViewsAndConfigure.
        if (getIntent().getExtras() != null) {
            switch (getIntent().getStringExtra("name")) {
                case "Home":
                    viewPager.setCurrentItem(0, true);
                    break;
                case "Favorite":
                    viewPager.setCurrentItem(27, true);
                    break;
                case "Love":
                    viewPager.setCurrentItem(28,true);
                    break;
                case "Wisdom":
                    viewPager.setCurrentItem(29, true);
                    break;
                case "Life":
                    viewPager.setCurrentItem(30, true);
                    break;
                case "Famous":
                    viewPager.setCurrentItem(31, true);
                    break;
                case "Funny":
                    viewPager.setCurrentItem(32, true);
                    break;
                case "Added":
                    viewPager.setCurrentItem(33, true);
                    break;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.d, menu);


        final MenuItem item = menu.findItem(R.id.cd);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }

                // Returning false lets the menu item's default handling continue after the drawer
                // is closed.
                return false;
            }
        });


        // The clear button is taken out of its parent layout, so the field shows no clear control.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);

        ViewGroup linearLayoutSearchView =
                (ViewGroup) closeButton.getParent();
        linearLayoutSearchView.removeView(closeButton);

        // Suggestions are drawn from mAdapter, whose cursor populateAdapter replaces on each
        // keystroke.
        searchView.setSuggestionsAdapter(mAdapter);
        // With iconify off, the field stays open instead of collapsing to an icon, and the
        // unlimited maximum width lets it fill the bar.
        searchView.setIconifiedByDefault(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // The inner views are found by the appcompat SearchView's own ids so the text colours,
        // plate background and magnifier icon can be restyled.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(Color.GRAY);
        searchAutoComplete.setTextColor(Color.BLACK);

        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.l3);
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.g6);

        // listener for row click
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionClick(int position) {
                // The clicked row's Title is put in the field and submitted, which runs
                // onQueryTextSubmit and opens SearchResult for that exact title.
                final Cursor c = (Cursor) mAdapter.getItem(position);
                final String txt = c.getString(c.getColumnIndex("Title"));
                searchView.setQuery(txt, true);
                return true;
            }

            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true tells the SearchView the selection is handled, so it does not
                // rewrite the query text while the user moves through the suggestions.
                return true;
            }
        });

        // listener for textchange
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Every text change rebuilds the suggestion list. Returning false leaves the
                // SearchView's own handling in place.
                EngProverbsActivity.this.populateAdapter(query);

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "DEBUG 0 " + query);
                // The raw query is passed on as the title; SearchResult looks the proverb up by
                // that text.
                Intent intent = new Intent(EngProverbsActivity.this, SearchResult.class);
                intent.putExtra("title", query);
                startActivity(intent);
                return false;
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        // A later instance may have set its own pager here already.
        if (viewPager == findViewById(R.id.wg)) viewPager = null;
        super.onDestroy();
    }


    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected int getLayoutResourceId() {
        // Supplies the layout id to BaseActivity; findViewsAndConfigure expects this layout to
        // contain the pager wg and the tab strip Me.
        return R.layout.a3;
    }
}
