/*
 * Drives the add-proverb form end to end under Robolectric. Each test opens the form from the main
 * screen's drawer, submits it through fill, and follows the started intents back to the main
 * screen's page at index ADDED. Saved data is checked two ways: on screen through the rows of the
 * expanded list, and directly through FavoritesDatabaseHelper. The helpers must run in order:
 * openForm starts the form, fill submits it, and addAndShow checks that the form finished before
 * it reads the page. Further tests cover delete, edit, blank input, the network check and the
 * category spinner.
 */
package com.cybebex.engproverbsandsayings;

import static com.cybebex.engproverbsandsayings.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import proverbs.data.FavoritesDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class AddedProverbsTest {
    /**
     * Index of the pager page that lists added proverbs. addAndShow expects the pager to land here
     * after a submit.
     */
    private static final int ADDED = 33;

    /** Opens the form from the drawer of the main screen. */
    private static AddProverb_Activity openForm() {
        // The form is started from the intent that the drawer click issued, not built on its own.
        // This way it receives whatever extras that click put on the intent.
        EngProverbsActivity main = main(null);
        main.findViewById(R.id.menu_add).performClick();
        return start(AddProverb_Activity.class, nextStarted(main));
    }

    /**
     * Sets the four text fields and the spinner position, then clicks D2. The caller reads
     * isFinishing to tell whether the submit was accepted. The same form is returned, so a
     * rejected form can be inspected or filled again. category is a spinner position: the tests
     * below show position 1 stored as Love, 2 as Life and 0 as an empty category.
     */
    private static AddProverb_Activity fill(AddProverb_Activity form, String name, String place,
                                            String proverb, String meaning, int category) {
        ((EditText) form.findViewById(R.id.T4)).setText(name);
        ((EditText) form.findViewById(R.id.R4)).setText(place);
        ((EditText) form.findViewById(R.id.U4)).setText(proverb);
        ((EditText) form.findViewById(R.id.S4)).setText(meaning);
        ((Spinner) form.findViewById(R.id.Xd)).setSelection(category);
        // Lets the spinner's setSelection take effect before D2 is clicked, so the submit reads
        // the new position.
        idle(100);
        form.findViewById(R.id.D2).performClick();
        return form;
    }

    /** Submits the form and follows it to the main screen's list of added proverbs. */
    private static ExpandableListView addAndShow(String name, String place, String proverb, String meaning, int category) {
        AddProverb_Activity form = fill(openForm(), name, place, proverb, meaning, category);
        // A submit that validation rejects fails here, not at a later lookup on the page.
        assertTrue(form.isFinishing());
        Intent next = nextStarted(form);
        // The form hands control back with the page name "Added". main(next) must turn the pager
        // to index ADDED from that name.
        assertEquals("Added", next.getStringExtra("name"));
        EngProverbsActivity main = main(next);
        // viewPager is read as a static field of the activity, so it reflects the main screen
        // built last.
        assertEquals(ADDED, EngProverbsActivity.viewPager.getCurrentItem());
        return page(main, ADDED);
    }

    @Test
    public void addedProverbShowsOnTheAddedPageWithItsAuthor() {
        // Spinner position 1 is stored as the category Love, which is read back by title at the
        // end of the test.
        ExpandableListView added = addAndShow("Ann", "Bath", "Haste makes waste", "Hurry spoils work.", 1);
        assertEquals(List.of("Haste makes waste"), groupTitles(added));
        View row = expand(added, 0);
        assertEquals("Hurry spoils work.", text(row, R.id.F9));
        assertEquals("Added by: Ann (Bath)", text(row, R.id.Yf));
        assertTrue(shown(row, R.id.q9));
        assertTrue(shown(row, R.id.p9));
        assertFalse(shown(row, R.id.r9));
        assertEquals("Love", new FavoritesDatabaseHelper(row.getContext()).getAddedCategory("Haste makes waste"));
    }

    @Test
    public void proverbWithoutNameShowsNoAddedByLineOfTheRowBeforeIt() {
        // The second add appears as group 1, so the list keeps the order in which proverbs were
        // added.
        addAndShow("Ann", "Bath", "Haste makes waste", "Hurry spoils work.", 1);
        ExpandableListView added = addAndShow("", "", "Waste not, want not", "Save what you have.", 0);
        // Group 0 is expanded first, so the row under test sits below a row that does show Yf. An
        // empty name must hide Yf rather than leave the line from the earlier row.
        expand(added, 0);
        View row = expand(added, 1);
        assertEquals("Save what you have.", text(row, R.id.F9));
        assertFalse(shown(row, R.id.Yf));
        assertEquals("", new FavoritesDatabaseHelper(row.getContext()).getAddedCategory("Waste not, want not"));
    }

    @Test
    public void blankProverbOrMeaningKeepsTheFormAndSavesNothing() {
        // A proverb of only spaces counts as blank. The form stays open with an error on U4.
        AddProverb_Activity form = fill(openForm(), "Ann", "", "  ", "Some meaning", 0);
        assertFalse(form.isFinishing());
        assertNotNull(((EditText) form.findViewById(R.id.U4)).getError());
        // A new form is opened from the drawer, because the first one is still open.
        form = fill(openForm(), "", "", "A proverb", "", 0);
        assertFalse(form.isFinishing());
        assertNotNull(((EditText) form.findViewById(R.id.S4)).getError());
        // Neither rejected submit wrote a row.
        assertTrue(new FavoritesDatabaseHelper(form).getAddedTitles().isEmpty());
        // C2 leaves the form without saving.
        form.findViewById(R.id.C2).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRow() {
        ExpandableListView added = addAndShow("Ann", "Bath", "Haste makes waste", "Hurry spoils work.", 1);
        View row = expand(added, 0);
        // p9 does not delete at once. It opens a confirmation dialog that shows the proverb's
        // title.
        row.findViewById(R.id.p9).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete!", text(dialog.getWindow().getDecorView(), R.id.gb));
        assertEquals("Haste makes waste", text(dialog.getWindow().getDecorView(), R.id.ig));
        assertEquals("CANCEL", text(dialog.getWindow().getDecorView(), R.id.L2));
        // Cancelling closes the dialog and leaves the proverb stored.
        dialog.findViewById(R.id.L2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("Haste makes waste"), new FavoritesDatabaseHelper(added.getContext()).getAddedTitles());

        row.findViewById(R.id.p9).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(" YES ", text(dialog.getWindow().getDecorView(), R.id.M2));
        // Confirming restarts the main screen on the Added page, which then has no groups.
        dialog.findViewById(R.id.M2).performClick();
        Intent reopened = nextStarted((Activity) added.getContext());
        assertEquals("Added", reopened.getStringExtra("name"));
        assertTrue(groupTitles(page(main(reopened), ADDED)).isEmpty());
    }

    @Test
    public void editAfterAnEarlierDeleteUpdatesTheRowShown() {
        addAndShow("Ann", "Bath", "Haste makes waste", "Hurry spoils work.", 1);
        ExpandableListView added = addAndShow("Bo", "York", "Waste not, want not", "Save what you have.", 2);
        FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(added.getContext());
        // The first proverb is deleted straight from the database and the page is rebuilt. The
        // proverb that was added second is now group 0, and the edit must act on that proverb.
        db.deleteAddedByTitle("Haste makes waste");
        added = page(main(null), ADDED);

        View row = expand(added, 0);
        row.findViewById(R.id.q9).performClick();
        Intent edit = nextStarted((Activity) added.getContext());
        AddProverb_Activity form = start(AddProverb_Activity.class, edit);
        // Opened from the edit intent, the form labels D2 UPDATE and fills its fields from that
        // intent.
        assertEquals("UPDATE", ((TextView) form.findViewById(R.id.D2)).getText().toString());
        assertEquals("Bo", ((EditText) form.findViewById(R.id.T4)).getText().toString());
        assertEquals("York", ((EditText) form.findViewById(R.id.R4)).getText().toString());
        assertEquals("Save what you have.", ((EditText) form.findViewById(R.id.S4)).getText().toString());
        // Spinner position 2 is shown as Life.
        assertEquals("Life", ((Spinner) form.findViewById(R.id.Xd)).getSelectedItem());
        // Only the proverb text changes. The update must replace the stored title rather than add
        // a new one, so exactly one title remains.
        fill(form, "Bo", "York", "Waste not, want never", "Save what you have.", 2);

        assertEquals(List.of("Waste not, want never"), db.getAddedTitles());
        View updated = expand(page(main(nextStarted(form)), ADDED), 0);
        assertEquals("Added by: Bo (York)", text(updated, R.id.Yf));
    }

    @Test
    public void editOnTheFirstOfTwoOpenRowsTakesThatRow() {
        addAndShow("Ann", "Bath", "Haste makes waste", "Hurry spoils work.", 1);
        ExpandableListView added = addAndShow("", "", "Waste not, want not", "Save what you have.", 0);
        // With both groups expanded, the list's children from the top are: group 0, its child row,
        // group 1, its child row. getChildAt(1) is therefore the first proverb's row, so the edit
        // intent must carry that proverb's fields.
        added.expandGroup(0);
        added.expandGroup(1);
        idle(500);
        added.getChildAt(1).findViewById(R.id.q9).performClick();
        Intent edit = nextStarted((Activity) added.getContext());
        assertEquals("Haste makes waste", edit.getStringExtra("title"));
        assertEquals("Hurry spoils work.", edit.getStringExtra("desc"));
        assertEquals("Ann", edit.getStringExtra("add_name"));
        assertEquals("Bath", edit.getStringExtra("add_loc"));
    }

    @Test
    public void editWithoutNetworkAsksForIt() {
        View row = expand(addAndShow("Ann", "Bath", "Haste makes waste", "Hurry spoils work.", 1), 0);
        ConnectivityManager cm = (ConnectivityManager) row.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the edit click shows the toast. Only the toast is checked here.
        shadowOf(cm).setActiveNetworkInfo(null);
        row.findViewById(R.id.q9).performClick();
        assertEquals("Please check network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryListHighlightsItsFirstRow() {
        AddProverb_Activity form = openForm();
        Spinner categories = form.findViewById(R.id.Xd);
        // Seven entries: the prompt at position 0, then six categories, ending with Other at
        // position 6.
        assertEquals(7, categories.getAdapter().getCount());
        TextView first = (TextView) categories.getAdapter().getDropDownView(0, null, categories);
        TextView other = (TextView) categories.getAdapter().getDropDownView(6, null, categories);
        assertEquals("Select Category", first.getText().toString());
        // Only the prompt row gets the J0 background and white text. The other rows keep black
        // text.
        assertEquals(form.getColor(R.color.J0), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertEquals("Other", other.getText().toString());
        assertEquals(Color.BLACK, other.getCurrentTextColor());
    }
}
