/*
 * Shows one proverb chosen through search. The title arrives as the "title" extra, and its stored
 * meaning is split into description, adder name and adder location when it contains "#". A
 * favorite toggle flips between two icons and writes "YES" or "NO" for the title. A share button,
 * enabled only with a network connection, opens a chooser of send intents aimed at each app; the
 * edit and delete controls are hidden here.
 */
package com.cybebex.engproverbsandsayings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybebex.utils.MaterialRippleLayout;
import com.cybebex.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import proverbs.data.FavoritesDatabaseHelper;
import proverbs.data.ProverbsDatabaseHelper;

public class SearchResult extends BaseActivity {
    ImageView img_fav_done, img_fav_null;
    TextView tv_meaning, tv_added;
    TextView tv_title;
    NetworkChecker connectionDetector;
    Context context;
    Intent intent;
    String title = "", meaning = "", desc = "";
    String add_name = "", add_loc = "";
    MaterialRippleLayout lay_edit, lay_fav, lay_delete, lay_share;
    ProverbsDatabaseHelper mDbHelper;
    FavoritesDatabaseHelper my_db;
    /**
     * add_name and add_loc hold the parsed parts and are reset to empty when blank or the text
     * "null"; addname and addloc receive copies of only the valid values.
     */
    String addname = "", addloc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        my_db = new FavoritesDatabaseHelper(context);
        mDbHelper = new ProverbsDatabaseHelper(_context);
        connectionDetector = new NetworkChecker(_context);
        intent = getIntent();
        // The title is the key for both database lookups below, the meaning and the favorite
        // status.
        title = intent.getStringExtra("title");
        Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "DEBUG 1 " + title);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mParams.setMargins(0, 0, 0, 0);
        tv_meaning = findViewById(R.id.F9);
        tv_meaning.setLayoutParams(mParams);
        tv_meaning.setTextColor(Color.parseColor("#807e7e"));
        tv_title = findViewById(R.id.lg);

        tv_title.setText(title);
        tv_header.setText("Search Result");
        meaning = mDbHelper.getDescriptionByTitle(title);

        // the stored meaning may carry "#"-separated description, name and location
        if (meaning.contains("#")) {
            // Example: "tip#name#town" gives three parts, and "tip#name" sets only the description
            // and the name. split drops trailing empty parts, so "tip##" yields one part. Four or
            // more parts match no case and leave all three values at their empty defaults.
            String[] desc_items = meaning.split("#");
            switch (desc_items.length) {
                case 1:
                    desc = desc_items[0];
                    break;
                case 2:
                    desc = desc_items[0];
                    add_name = desc_items[1];
                    break;
                case 3:
                    desc = desc_items[0];
                    add_name = desc_items[1];
                    add_loc = desc_items[2];
            }
            tv_meaning.setText(desc);
            tv_added = (TextView) findViewById(R.id.Yf);

            // An empty value and the literal text "null" both count as missing.
            if (add_name != null && !add_name.isEmpty() && !add_name.equals("null")) {
                addname = add_name;
            } else
                add_name = "";

            if (add_loc != null && !add_loc.isEmpty() && !add_loc.equals("null")) {
                addloc = add_loc;
            } else
                add_loc = "";

            // With both a name and a town the line reads "Added by: name (town)". A town without a
            // name hides the line entirely.
            if (!add_name.equals("") && !add_loc.equals(""))
                tv_added.setText("Added by: " + add_name + " (" + add_loc + ")");
            else if (!add_name.equals(""))
                tv_added.setText("Added by: " + add_name);
            else
                tv_added.setVisibility(View.GONE);
        } else {
            // Without "#", the whole stored text is the meaning, and tv_added is left as the
            // layout defines it.
            tv_meaning.setText(meaning);
        }
        img_fav_null = findViewById(R.id.e7);
        img_fav_done = findViewById(R.id.c7);
        String fav_status = mDbHelper.getFavoriteStatus(title);
        // Only a case-insensitive "YES" shows the filled icon; any other status shows the empty
        // one.
        if (fav_status.equalsIgnoreCase("YES")) {
            img_fav_null.setVisibility(View.GONE);
            img_fav_done.setVisibility(View.VISIBLE);
        } else {
            img_fav_null.setVisibility(View.VISIBLE);
            img_fav_done.setVisibility(View.GONE);
        }


        lay_fav = findViewById(R.id.r9);
        lay_edit = findViewById(R.id.q9);
        lay_delete = findViewById(R.id.p9);
        // This screen offers only the favorite and share actions.
        lay_fav.setVisibility(View.VISIBLE);
        lay_edit.setVisibility(View.GONE);
        lay_delete.setVisibility(View.GONE);

        lay_share = findViewById(R.id.u9);
        lay_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (connectionDetector.isConnected()) {
                    shareIt(lay_share, title, "http://goo.gl/sOMZRL");
                } else {
                    Toast.makeText(_context, "Please check network connection",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        lay_fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The visible icon is the current state. If the empty icon shows, the proverb is
                // not yet a favorite, so the click stores "YES" and plays the animation; otherwise
                // it stores "NO".
                if (img_fav_null.getVisibility() == View.VISIBLE) {
                    img_fav_null.setVisibility(View.GONE);
                    img_fav_done.setVisibility(View.VISIBLE);
                    Animation rotation = AnimationUtils.loadAnimation(_context, R.anim.C);
                    img_fav_done.startAnimation(rotation);
                    mDbHelper.updateFavorite(title, "YES");
                    Toast.makeText(_context, "Added into favorites list", Toast.LENGTH_SHORT).show();

                } else {
                    img_fav_done.setVisibility(View.GONE);
                    img_fav_null.setVisibility(View.VISIBLE);
                    mDbHelper = new ProverbsDatabaseHelper(_context);
                    mDbHelper.updateFavorite(title, "NO");
                    Toast.makeText(_context, "Removed from the favorites list", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * Builds one targeted ACTION_SEND for each activity that handles plain text. Each carries the
     * same subject and, in most cases, the title as its body.
     */
    public void shareIt(View v, String title, String extraText) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String shareBody = title;
        sharingIntent.setType("text/plain");

        List<Intent> shareIntents = new ArrayList<Intent>();
        int flags = 0;
        PackageManager pm = v.getContext().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(sharingIntent,
                flags);
        for (final ResolveInfo app : activities) {

            final String packageName = app.activityInfo.packageName;
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Proverbs and Sayings");

            // For this one package the title is copied to the clipboard, and the intent carries
            // extraText in place of the title.
            if (TextUtils.equals(packageName, "com.facebook.katana")) {
                ClipboardManager clipboard = (ClipboardManager) (_context
                        .getSystemService(Context.CLIPBOARD_SERVICE));
                ClipData clip = ClipData.newPlainText("text", title);
                clipboard.setPrimaryClip(clip);
                shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);

            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            }
            shareIntent.setPackage(packageName);
            shareIntents.add(shareIntent);
        }

        // The chooser offers the per-app intents; a plain intent carrying only the title stands in
        // when no app was found. Any exception from starting it is ignored.
        try {
            Intent shar = new Intent(Intent.ACTION_SEND);
            shar.setType("text/plain");
            shar.putExtra(Intent.EXTRA_TEXT, shareBody);

            // remove(0) takes the first targeted intent out of the list, so it becomes the
            // chooser's main intent and is not repeated among the initial intents.
            Intent chooser = Intent.createChooser(shareIntents.isEmpty() ? shar : shareIntents.remove(0), "choose one");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[0]));
            _context.startActivity(chooser);
        } catch (Exception e) {
        }
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.G;
    }
}
