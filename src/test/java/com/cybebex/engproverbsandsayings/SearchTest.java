/*
 * Tests the search flow under Robolectric. Screens open through the Screens helper, so the splash
 * installs the proverbs database first. Suggestions are read straight from the toolbar
 * SearchView's cursor. A picked suggestion's intent is replayed to build SearchResult, and each
 * SearchResult is checked for its shown text and views. The star's favorite state is checked
 * through ProverbsDatabaseHelper and through page 27 of the main pager. The share button is
 * checked with and without an active network. The database is the state carried between screens
 * within a test.
 */
package com.cybebex.engproverbsandsayings;

import static com.cybebex.engproverbsandsayings.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import proverbs.data.ProverbsDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static SearchView searchView(EngProverbsActivity main) {
        // The cast assumes the action view of menu item R.id.cd is the androidx SearchView.
        return (SearchView) main.mToolbar.getMenu().findItem(R.id.cd).getActionView();
    }

    private static List<String> suggestions(SearchView search) {
        // Reads the live cursor behind the suggestion list, so the cursor must carry a column
        // named "Title".
        Cursor c = search.getSuggestionsAdapter().getCursor();
        List<String> titles = new ArrayList<>();
        // An empty cursor fails moveToFirst and is already after last, so it yields an empty list.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            titles.add(c.getString(c.getColumnIndex("Title")));
        }
        return titles;
    }

    private static SearchResult result(String title) {
        // The title travels as the "title" extra, the same key a picked suggestion's intent
        // carries.
        return start(SearchResult.class, new Intent().putExtra("title", title));
    }

    @Test
    public void typedPrefixSuggestsTitlesAndPickedOneOpensSearchResult() {
        EngProverbsActivity main = main(null);
        SearchView search = searchView(main);
        assertNull("the field has no close button", search.findViewById(R.id.search_close_btn));

        // Passing false updates the query and its suggestions without submitting. Each call
        // replaces the previous cursor.
        search.setQuery("a", false);
        List<String> forA = suggestions(search);
        assertEquals(7, forA.size());
        for (String title : forA) {
            assertTrue(title, title.toLowerCase().startsWith("a"));
        }
        search.setQuery("wh", false);
        assertEquals(List.of("When in Rome, do as the Romans do", "Where there's a will, there's a way"), suggestions(search));
        // Even an empty query is expected to produce 66 rows, not none.
        search.setQuery("", false);
        assertEquals(66, suggestions(search).size());

        // Picking the second suggestion for "wh" submits its title
        search.setQuery("wh", false);
        AutoCompleteTextView field = search.findViewById(R.id.search_src_text);
        // Calls the listener as a tap on row 1 would, with no parent or view. For "wh", row 1 is
        // "Where there's a will, there's a way".
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // The click only records the started intent. The SearchResult below is built from that
        // recorded intent, which checks that it carries the title.
        Intent opened = nextStarted(main);
        assertEquals(SearchResult.class.getName(), opened.getComponent().getClassName());

        SearchResult result = start(SearchResult.class, opened);
        View screen = result.getWindow().getDecorView();
        assertEquals("Search Result", result.tv_header.getText().toString());
        assertEquals("Where there's a will, there's a way", text(screen, R.id.lg));
        assertEquals("Determination will always find a means.", text(screen, R.id.F9));
        assertFalse("no name, no place: no Added by line", shown(screen, R.id.Yf));
        assertFalse(shown(screen, R.id.q9));
        assertFalse(shown(screen, R.id.p9));
    }

    @Test
    public void addedByLineShowsNameAndPlaceOrNameAlone() {
        // With both name and place, the place follows the name in parentheses. Without a place,
        // only the name shows.
        assertEquals("Added by: Mary Jones (Leeds)",
                text(result("Every cloud has a silver lining").getWindow().getDecorView(), R.id.Yf));
        assertEquals("Added by: Tom", text(result("Better late than never").getWindow().getDecorView(), R.id.Yf));
    }

    @Test
    public void textThatIsNoTitleShowsJustThatTitle() {
        View screen = result("No such proverb").getWindow().getDecorView();
        assertEquals("No such proverb", text(screen, R.id.lg));
        assertEquals("", text(screen, R.id.F9));
        assertTrue(shown(screen, R.id.e7));
    }

    @Test
    public void starTogglesFavoriteAndTheFavoritePageListsIt() {
        String title = "Knowledge is power";
        SearchResult result = result(title);
        View screen = result.getWindow().getDecorView();
        assertTrue(shown(screen, R.id.e7));
        // One click flips the stored favorite. The view state, the toast and the database are
        // checked, and then the favorites page built from that database.
        screen.findViewById(R.id.r9).performClick();
        assertTrue(shown(screen, R.id.c7));
        assertEquals("Added into favorites list", ShadowToast.getTextOfLatestToast());
        assertEquals("YES", new ProverbsDatabaseHelper(result).getFavoriteStatus(title));
        assertEquals(List.of(title), groupTitles(page(main(null), 27)));

        // Reopened, the screen shows the stored state; a second tap takes it off the list
        screen = result(title).getWindow().getDecorView();
        assertTrue(shown(screen, R.id.c7));
        screen.findViewById(R.id.r9).performClick();
        assertEquals("Removed from the favorites list", ShadowToast.getTextOfLatestToast());
        assertEquals("NO", new ProverbsDatabaseHelper(result).getFavoriteStatus(title));
        assertTrue(groupTitles(page(main(null), 27)).isEmpty());
    }

    @Test
    public void shareOpensChooserWithTitleOrAsksForNetwork() {
        SearchResult result = result("Silence is golden");
        // The first click runs with Robolectric's default network. Its chooser wraps an intent
        // whose EXTRA_TEXT is the title.
        View share = result.findViewById(R.id.u9);
        share.performClick();
        Intent chooser = nextStarted(result);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Silence is golden", sent.getStringExtra(Intent.EXTRA_TEXT));

        ConnectivityManager cm = (ConnectivityManager) result.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click only toasts. nextStarted is null because the chooser
        // was already taken from the queue above.
        shadowOf(cm).setActiveNetworkInfo(null);
        share.performClick();
        assertEquals("Please check network connection", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(result));
    }
}
