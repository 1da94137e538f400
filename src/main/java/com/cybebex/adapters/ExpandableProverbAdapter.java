/*
 * Backs an animated expandable list in which each group is a proverb title and each group has
 * exactly one child row with the proverb text, its attribution and action buttons. Child strings
 * come from childrenMap keyed by title and are split on "#" into text, adder name and location.
 * rowIds runs parallel to groupNames and gives each row its record id. listMode chooses the
 * actions: "ADDED" rows get edit and delete, which hand off to another activity or a confirmation
 * dialog, while other rows get a favorite toggle stored through ProverbsDatabaseHelper. Every row
 * can also share through shareProverb when the network is available.
 */
package com.cybebex.adapters;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybebex.engproverbsandsayings.AddProverb_Activity;
import com.cybebex.engproverbsandsayings.EngProverbsActivity;
import com.cybebex.engproverbsandsayings.R;
import com.cybebex.utils.MaterialRippleLayout;
import com.cybebex.utils.NetworkChecker;

import proverbs.data.FavoritesDatabaseHelper;
import proverbs.data.ProverbsDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableProverbAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context context;

    ImageView headerImage;
    /**
     * Scratch values written on every child bind, so they describe the most recently bound row,
     * not any fixed one.
     */
    String currentItem = "", groupTitle = "";
    List<String> dataList = new ArrayList<String>();

    private List<String> groupNames;
    private List<String> rowIds;
    private HashMap<String, List<String>> childrenMap;
    ProverbsDatabaseHelper favoritesDb;
    FavoritesDatabaseHelper addedProverbsDb;
    ExpandableListView listView;
    /**
     * Parsing results for the row being bound; addName and addLocation receive only values that
     * passed the empty and "null" checks.
     */
    String proverbText = "",
            addedBy = "",
            addedLocation = "",
            addName = "",
            addLocation = "",
            extraText = "", listMode;
    /**
     * Title colours loaded from a resource array and cycled by group position in getGroupView.
     */
    int[] colors;

    NetworkChecker networkChecker;
    public ExpandableProverbAdapter(Context context, ExpandableListView expandableListView,
                                    List<String> groupNames, HashMap<String, List<String>> childrenMap,
                                    List<String> rowIds, ImageView headerImage, String listMode) {
        this.context = context;
        this.groupNames = groupNames;
        this.childrenMap = childrenMap;
        this.rowIds = rowIds;
        this.listView = expandableListView;
        colors = context.getResources().getIntArray(R.array.c);
        this.headerImage = headerImage;
        this.listMode = listMode;
        networkChecker = new NetworkChecker(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are looked up by the group's title, so every entry in groupNames must be a key
        // of childrenMap, or the second get is called on null.
        return childrenMap.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    public int getRealChildType(int i, int i1) {
        return super.getRealChildType(i, i1);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids from getGroupId and getChildId are plain positions, which shift when the lists
        // change, so they are not reported as stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String groupTitle = (String) getGroup(groupPosition);
        View groupView = convertView;
        // A view is inflated only when the list offers none to recycle; a reused view has its
        // indicator, text and colour all set again below, so nothing from its old group remains.
        if (groupView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupView = inf.inflate(R.layout.S2, null);
        }

        TextView tvGroupTitle = (TextView) groupView.findViewById(R.id.E9);
        ImageView indicator = (ImageView) groupView.findViewById(R.id.g7);
        if( isExpanded ){
            indicator.setImageResource(R.drawable.c3);
          } else {
            indicator.setImageResource(R.drawable.d3);
         }

        tvGroupTitle.setText(groupTitle);
        // Colours repeat by position: with 5 colours, group 7 gets colors[7 % 5], which is
        // colors[2].
        tvGroupTitle.setTextColor(colors[groupPosition % colors.length]);

        return groupView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getRealChildTypeCount() {
        return super.getRealChildTypeCount();
    }

    @Override
    public int getRealChildrenCount(int i) {
        // Each group shows exactly one child row, whatever its list in childrenMap holds.
        return 1;
    }

    @Override
    public void notifyGroupExpanded(int i) {
        super.notifyGroupExpanded(i);
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        currentItem = (String) getChild(groupPosition, childPosition); //1#2#3
        groupTitle = (String) getGroup(groupPosition);


        View itemView = convertView;
        if (itemView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inf.inflate(R.layout.R2, null);
        }

        // Child views...

        TextView tvProverbName = itemView.findViewById(R.id.F9);
        TextView tv_addProverbInfo = itemView.findViewById(R.id.Yf);

        final MaterialRippleLayout share = itemView.findViewById(R.id.u9);
        final MaterialRippleLayout favorite = itemView.findViewById(R.id.r9);
        MaterialRippleLayout edit = itemView.findViewById(R.id.q9);
        MaterialRippleLayout delete = itemView.findViewById(R.id.p9);

        final ImageView unfavorite = itemView.findViewById(R.id.e7);
        final ImageView favorite_icon = itemView.findViewById(R.id.c7);

        // Reset first, because a recycled row may have hidden this label for an earlier row that
        // had no attribution.
        tv_addProverbInfo.setVisibility(View.VISIBLE);
        if(currentItem.contains("#")){
            // String.split drops trailing empty parts, so "Proverb##" yields one element and
            // "Proverb#Ann#" yields two, while "Proverb#Ann#Leeds" fills all three.
            String [] array = currentItem.split("#");
            // A part that this row lacks must not keep the value of the row bound before it.
            addedBy = addedLocation = addName = addLocation = "";
            switch (array.length){
                case 1:
                    proverbText = array[0];
                    break;
                case 2:
                    proverbText = array[0];
                    addedBy = array[1];
                    break;
                case 3:
                    proverbText = array[0];
                    addedBy = array[1];
                    addedLocation = array[2];
            }

            tvProverbName.setText(proverbText);

            // The text "null" counts as absent, just like an empty part, so it is never shown as a
            // name or location.
            if(addedBy == null || addedBy.isEmpty() || addedBy.equals("null")){
                addedBy = "";
            }else {
                addName = addedBy;
            }
            if(addedLocation == null || addedLocation.isEmpty() || addedLocation.equals("null")){
                addedLocation = "";
            }else{
                addLocation = addedLocation;
            }

            // For "Proverb#Ann#Leeds" the label reads "Added by: Ann (Leeds)". A location with no
            // name hides the label entirely.
            if(!addedBy.equals("") &&  !addedLocation.equals("")){
                tv_addProverbInfo.setText("Added by: "+addedBy+" ("+addedLocation+")");
            }else  if(!addedBy.equals("")){
                tv_addProverbInfo.setText("Added by: "+addedBy);
            }else{
                tv_addProverbInfo.setVisibility(View.GONE);
            }
        }else{
           tvProverbName.setText(currentItem);
           tv_addProverbInfo.setVisibility(View.GONE);
        }

        // The listeners keep this row's values, because the fields above are rewritten by every
        // row bound after it.
        final String rowTitle = groupTitle, rowText = proverbText,
                rowName = addName, rowLocation = addLocation;



        // The mode is compared ignoring case. In "ADDED" mode the row's category is read once at
        // bind time, and the favorite button is hidden in favour of edit and delete.
        if (listMode.equalsIgnoreCase("ADDED")) {

            addedProverbsDb = new FavoritesDatabaseHelper(context);
            final String category = addedProverbsDb.getAddedCategory(groupTitle);

            favorite.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);

            // Deletion works by title, not by row id, and happens only when the dialog's YES
            // button is pressed.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delete operation
                    showConfirmDialog("Do you want to delete!", rowTitle, groupPosition+1);
                }
            });

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing opens the add screen prefilled with this row's captured values. It
                    // runs only with a network connection; offline, a toast is shown instead.
                    if(networkChecker.isNetworkAvailable()) {
                        Intent intent1 = new Intent(context, AddProverb_Activity.class);
                        intent1.putExtra("add_name", rowName);
                        intent1.putExtra("add_loc", rowLocation);
                        intent1.putExtra("title", rowTitle);
                        intent1.putExtra("desc", rowText);
                        intent1.putExtra("category", category);
                        // rowIds.get(groupPosition) must be a decimal integer string, otherwise
                        // parseInt throws NumberFormatException inside the click.
                        intent1.putExtra("pos", Integer.parseInt(rowIds.get(groupPosition)));
                        context.startActivity(intent1);
                    }else{
                        Toast.makeText(context, "Please check network connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }else {  //// Other category
            // A new helper is created on each bind and stored in the shared field, which the
            // favorite listener below then uses.
            favoritesDb = new ProverbsDatabaseHelper(context);
            String favoriteStatus = favoritesDb.getFavoriteStatus(groupTitle);
            // Only "YES", in any case, shows the filled icon; any other status shows the empty
            // one.
            if (favoriteStatus.equalsIgnoreCase("YES")) {
                unfavorite.setVisibility(View.GONE);
                favorite_icon.setVisibility(View.VISIBLE);
            } else {
                unfavorite.setVisibility(View.VISIBLE);
                favorite_icon.setVisibility(View.GONE);
            }

            favorite.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);

        }


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(networkChecker.isNetworkAvailable()) {
                    // The share text is the row's title, not its proverb text.
                    shareProverb(share, rowTitle, "http://app-link.example/proverbs");
                }else{
                    Toast.makeText(context, "Please check network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible icon decides the direction. If the empty icon is showing, the row is
                // not yet a favorite, so the click adds it; otherwise the click removes it. The
                // icons change before the database write.
                if (unfavorite.getVisibility() == View.VISIBLE) {
                    unfavorite.setVisibility(View.GONE);
                    favorite_icon.setVisibility(View.VISIBLE);

                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.C);
                    favorite_icon.startAnimation(animation);
                    favoritesDb.updateFavorite(rowTitle, "YES");
                    Toast.makeText(context, "Added into favorites list", Toast.LENGTH_SHORT).show();
                } else {
                    favorite_icon.setVisibility(View.GONE);
                    unfavorite.setVisibility(View.VISIBLE);
                    favoritesDb = new ProverbsDatabaseHelper(context);
                    favoritesDb.updateFavorite(rowTitle, "NO");
                    Toast.makeText(context, "Removed from the favorites list", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return itemView;
    }

    /**
     * Confirmation dialog for deleting an added proverb. The title is the heading and the text is
     * the body, which is also the title of the proverb that YES deletes.
     */
    public void showConfirmDialog(String title, final String text, int pos) {
        // A new dialog is built on each call and no reference to it is kept, so each delete click
        // opens its own dialog.
        final Dialog dialog = new Dialog(context, R.style.M9);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.k5;

        TextView tv_Title = (TextView) dialog.findViewById(R.id.gb);
        TextView tv_desc = (TextView) dialog.findViewById(R.id.ig);
        EditText et_Desc = (EditText) dialog.findViewById(R.id.Q4);
        Button yesBtn = (Button) dialog.findViewById(R.id.M2);
        Button noBtn = (Button) dialog.findViewById(R.id.L2);
        View divider3 = dialog.findViewById(R.id.ug);

        tv_Title.setText(title);
        tv_desc.setText(text);

        yesBtn.setText(" YES ");
        noBtn.setText("CANCEL");

        // The shared dialog layout also holds an input field, which is hidden here because this
        // dialog only asks for confirmation.
        et_Desc.setVisibility(View.GONE);
        divider3.setVisibility(View.VISIBLE);
        tv_desc.setVisibility(View.VISIBLE);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addedProverbsDb = new FavoritesDatabaseHelper(context);
                addedProverbsDb.deleteAddedByTitle(text);

                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // EngProverbsActivity in the task, so the user returns to that screen in "Added"
                // mode after the deletion.
                Intent intent = new Intent(context, EngProverbsActivity.class);
                intent.putExtra("name", "Added");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }



    /**
     * Redraws the whole list; pos does not narrow what is refreshed.
     */
    public void refresh(int pos) {
        notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        super.registerDataSetObserver(dataSetObserver);
    }

    /**
     * Opens the system share chooser with one intent per app that takes plain text: fbText, or for
     * one package appUrl with fbText put on the clipboard.
     */
    public void shareProverb(View proverb, String fbText, String appUrl) {
        // One intent is built for each activity that accepts ACTION_SEND with text/plain, and each
        // is pinned to its package with setPackage, so every app receives its own text.
        List<Intent> targetShareIntents = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = proverb.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Proverbs and Sayings");

            // This one package receives appUrl as EXTRA_TEXT, and fbText goes to the clipboard so
            // the user can paste it there.
            if (TextUtils.equals(packageName, "com.facebook.katana")) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", fbText);
                clipboard.setPrimaryClip(clip);
                intent.putExtra(Intent.EXTRA_TEXT, appUrl);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, fbText);
            }
            intent.setPackage(packageName); // share application package name.
            targetShareIntents.add(intent);
        }
        // The chooser offers the per-app intents, or fbText as plain text when no app was found.
        // Any failure to start the chooser is caught and ignored, so sharing then does nothing.
        try {
            Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
            shareIntent1.setType("text/plain");
            shareIntent1.putExtra(Intent.EXTRA_TEXT, fbText);
            // The first per-app intent becomes the chooser's main intent and is removed from the
            // list, so the remaining ones, passed as EXTRA_INITIAL_INTENTS, do not show it twice.
            Intent chooser = Intent.createChooser(targetShareIntents.isEmpty() ? shareIntent1 : targetShareIntents.remove(0), "choose one");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
            context.startActivity(chooser);
        } catch (Exception e) {
        }
    }
}
