/*
 * Shows one page of proverbs as an expandable list, where each group is a title and its children
 * are that title's descriptions. newInstance stores the page name, and onCreate restores it and
 * opens both database helpers. onCreateView inflates the layout and runs prepareListData, which
 * fills titles, row_ids and description and hands them to ExpandableProverbAdapter. A group-click
 * listener keeps at most one group open, tracking it in previousGroup.
 */
package com.cybebex.engproverbsandsayings;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cybebex.adapters.AnimatedExpandableListView;
import com.cybebex.adapters.ExpandableProverbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import proverbs.data.FavoritesDatabaseHelper;
import proverbs.data.ProverbsDatabaseHelper;

public class EngProverbsFragment extends Fragment {

    ProverbsDatabaseHelper myDbHelper;
    FavoritesDatabaseHelper my_db;
    ExpandableProverbAdapter myadapter;
    AnimatedExpandableListView ex_list;
    List<String> titles;
    /**
     * Maps each title to its descriptions; because it is keyed by title, two rows with the same
     * title share one entry.
     */
    HashMap<String, List<String>> description;
    List<String> row_ids = new ArrayList<String>();

    private int lastExpandedPosition = -1;
    ImageView img_fav_main;

    private Handler handler;
    private ProgressDialog progressDialog;

    /**
     * Index of the group last expanded through the click listener, or -1 when none is open.
     */
    private int previousGroup = -1;
    private String name;
    /**
     * The name is kept in a field and in the arguments bundle, which onCreate reads back when the
     * framework recreates the page. It must be set before onCreateView, because prepareListData
     * calls toUpperCase on it.
     */
    public static EngProverbsFragment newInstance(String name) {
        EngProverbsFragment f = new EngProverbsFragment();
        Bundle b = new Bundle();
        b.putString("name", name);
        f.setArguments(b);
        f.setName(name);
        return f;
    }

    /**
     * Three sources: "FAVORITE" loads rows marked "YES", "ADDED" loads rows from the favorites
     * database, and any other name is used as a level. titles and row_ids are parallel lists:
     * index i in one matches index i in the other.
     */
    private void prepareListData() {
        String item = name.toUpperCase();
        row_ids = new ArrayList<String>();
        titles = new ArrayList<String>();
        description = new HashMap<String, List<String>>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("wait");
        progressDialog.setCancelable(true);
        handler = new Handler();
        // An empty name skips all loading, so the list gets no adapter and no click listener.
        if (!item.equals("")) {
            if (item.equals("FAVORITE")) {
                // Loads the rows whose favorite flag is "YES", reading their KEY_TITLE and KEY_ID
                // columns.
                Cursor fav_cursor = myDbHelper.getFavoriteProverbs("YES");
                int fav_count = fav_cursor.getCount();
                fav_cursor.moveToFirst();
                // On an empty cursor, moveToFirst leaves the position after the last row, so the
                // loop body never runs.
                while (!fav_cursor.isAfterLast()) {
                    String title = fav_cursor.getString(fav_cursor
                            .getColumnIndex("KEY_TITLE"));
                    String id = fav_cursor.getString(fav_cursor
                            .getColumnIndex("KEY_ID"));
                    titles.add(title);
                    row_ids.add(id);
                    fav_cursor.moveToNext();
                }
                fav_cursor.close();
                // Descriptions are fetched in a second pass after the cursor is closed, with one
                // query per title. The loop above adds one title per row, so fav_count equals
                // titles.size().
                for (int i = 0; i < fav_count; i++) {
                    List<String> items = myDbHelper.getDescriptionsByTitle(titles
                            .get(i));
                    description.put(titles.get(i), items);

                }
            } else if (item.equals("ADDED")) {
                // User-added proverbs come from the favorites database, whose rows use the columns
                // add_title and add_id.
                Cursor added_cursor = my_db.getAddedCursor();
                int added_count = added_cursor.getCount();
                added_cursor.moveToFirst();
                while (!added_cursor.isAfterLast()) {
                    String title = added_cursor.getString(added_cursor
                            .getColumnIndex("add_title"));
                    String id = added_cursor.getString(added_cursor
                            .getColumnIndex("add_id"));
                    titles.add(title);
                    row_ids.add(id);
                    added_cursor.moveToNext();
                }
                added_cursor.close();
                for (int i = 0; i < added_count; i++) {
                    List<String> items = my_db.getAddedDescriptions(titles.get(i));
                    description.put(titles.get(i), items);

                }
            }
            else {

                    // Any other name, upper-cased, is used as the level key: the tab "B" queries
                    // level "B" and the tab "Love" queries "LOVE".
                    Cursor proverb_cursor = myDbHelper.getProverbsByLevel(item);
                    int proverb_count = proverb_cursor.getCount();
                proverb_cursor.moveToFirst();
                while (!proverb_cursor.isAfterLast()) {
                    String title = proverb_cursor.getString(proverb_cursor
                            .getColumnIndex("KEY_TITLE"));
                    String id = proverb_cursor.getString(proverb_cursor
                            .getColumnIndex("KEY_ID"));
                    titles.add(title);
                    row_ids.add(id);
                    proverb_cursor.moveToNext();
                }
                proverb_cursor.close();
                for (int i = 0; i < proverb_count; i++) {
                    List<String> items = myDbHelper.getDescriptionsByTitle(titles
                            .get(i));
                    description.put(titles.get(i), items);

                }
            }

            progressDialog.dismiss();
            // Besides the three parallel collections, the adapter receives the list view, the
            // favorite icon and the upper-cased page name.
            myadapter = new ExpandableProverbAdapter(getActivity(), ex_list,
                    titles, description,row_ids, img_fav_main, item);

            ex_list.setTextFilterEnabled(true);
            ex_list.setAdapter(myadapter);

            // only one group stays expanded at a time
            ex_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent,
                                            View clickedView, int groupPosition, long id) {
                    // Clicking group 3 and then group 5 expands 5 and collapses 3. Clicking 5
                    // again collapses it and sets previousGroup back to -1. Returning true stops
                    // the default toggle, so only these animated calls change the list.
                    if (ex_list.isGroupExpanded(groupPosition)) {
                        ex_list.collapseGroupWithAnimation(groupPosition);
                        previousGroup = -1;
                    } else {
                        ex_list.expandGroupWithAnimation(groupPosition);
                        if (previousGroup != -1) {
                            ex_list.collapseGroupWithAnimation(previousGroup);
                        }
                        previousGroup = groupPosition;
                    }
                    return true;

                }
            });

        }
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The framework rebuilds a fragment through its no-argument constructor, so the name set
        // by newInstance is lost and must be read back from the arguments.
        setName(getArguments().getString("name"));
        myDbHelper = new ProverbsDatabaseHelper(getActivity());
        my_db = new FavoritesDatabaseHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.b3, container, false);

        ex_list = v.findViewById(R.id.R9);
        img_fav_main = v.findViewById(R.id.d7);


        // Loading runs on the main thread while the view is built. ex_list and img_fav_main must
        // be found first, because prepareListData uses both.
        prepareListData();
        return v;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    public void setName(String name) {
        this.name = name;

    }
}
