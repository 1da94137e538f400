/*
 * Supplies the shared screen frame for the app's activities: it loads a base layout with a toolbar
 * and a navigation drawer, then inserts the subclass's own layout, named by getLayoutResourceId,
 * into that drawer. initViews binds the drawer menu entries and sends every tap through
 * onClickIntent. Depending on the header text currently shown, onClickIntent either moves
 * EngProverbsActivity's static view pager to a page or restarts that activity. The feedback, rate
 * and share entries instead open Custom_Dialog_Feedback, which reshapes one dialog layout by a
 * type string, or a share chooser. Subclasses must let onCreate run first, since the toolbar,
 * drawer and toggle it creates back the later lifecycle overrides.
 */
package com.cybebex.engproverbsandsayings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.raccoon.AdHelper;

import java.util.List;
import java.util.Stack;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built in onCreate and then used by onPostCreate and onConfigurationChanged, so it is null
     * until onCreate has reached that point.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Found by id in initViews; onBackPressed and closeMenu use it without a null check, so the
     * base layout must contain drawer_layout.
     */
    public DrawerLayout mDrawerLayout;
    protected Toolbar mToolbar;
    /**
     * Its current text is what onClickIntent compares against "Add Proverb" and "Search Result" to
     * choose between restarting the main activity and turning its pager.
     */
    public TextView tv_header;
    TextView menu_home, menu_add, menu_favorite, menu_love, menu_wisdom, menu_life, menu_famous, menu_funy, menu_added, menu_feedback, menu_share, menu_rate;
    /**
     * Rebound each time Custom_Dialog_Feedback runs, so these always point into the most recently
     * built dialog.
     */
    private TextView tv_title, tv_message, tv_whatsnew;
    private ScrollView activity_base_scrlview;
    private EditText et_feedback;
    Button bt_send, bt_cancel;
    /**
     * Set to this in onCreate; used for the package name in store links and as the context for
     * toasts.
     */
    Context _context;

    /**
     * Layout inflated into the drawer's content slot; onCreate calls it exactly once.
     */
    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        _context = this;

        LinearLayout container = (LinearLayout) findViewById(R.id.base_layout);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast assumes the second child (index 1) of base_layout is the DrawerLayout; a
        // different child order in activity_base throws ClassCastException here.
        DrawerLayout drawerLayout = (DrawerLayout) container.getChildAt(1);

        // The subclass layout becomes the drawer's main content
        drawerLayout.addView(inflater.inflate(getLayoutResourceId(), null), 0);
        // Toolbar and views must be set up before the toggle is built, because the toggle takes
        // mToolbar and mDrawerLayout; if initViews ran after this point, the toggle and
        // setDrawerListener would receive a null drawer.
        setUpToolbar();
        initViews();

        // Each open or close invalidates the options menu so the menu is prepared again for the
        // new drawer state.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                ActivityCompat.invalidateOptionsMenu(BaseActivity.this);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ActivityCompat.invalidateOptionsMenu(BaseActivity.this);
            }
        };
        mDrawerLayout.setDrawerListener(drawerToggle);
        setUpNavDrawer();
        // Synced here and again in onPostCreate, after saved state has been restored, so the
        // toolbar icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    /**
     * Only acts when a toolbar was found. The navigation listener is set after the toggle is
     * built, so this hand-written open/close of the start drawer is the listener the toolbar
     * keeps.
     */
    private void setUpNavDrawer() {
        if (mToolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new configuration so the toggle can reload the resources it draws with.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Called from onCreate before the toggle exists; calling it again would rebind the views and
     * register fresh listeners. Each label passed to onClickIntent must match one of its case
     * strings exactly.
     */
    public void initViews() {
        activity_base_scrlview = (ScrollView) findViewById(R.id.activity_base_scrlview);
        tv_header = (TextView) findViewById(R.id.tv_header);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menu_home = (TextView) findViewById(R.id.menu_home);
        menu_add = (TextView) findViewById(R.id.menu_add);
        menu_favorite = (TextView) findViewById(R.id.menu_favorite);
        menu_love = (TextView) findViewById(R.id.menu_love);
        menu_wisdom = (TextView) findViewById(R.id.menu_wisdom);
        menu_life = (TextView) findViewById(R.id.menu_life);
        menu_famous = (TextView) findViewById(R.id.menu_famous);
        menu_funy = (TextView) findViewById(R.id.menu_funy);
        menu_added = (TextView) findViewById(R.id.menu_added);
        menu_feedback = (TextView) findViewById(R.id.menu_feedback);
        menu_share = (TextView) findViewById(R.id.menu_share);
        menu_rate = (TextView) findViewById(R.id.menu_rate);

        menu_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Home");
            }
        });
        menu_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Add");
            }
        });
        menu_favorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Favorite");
            }
        });
        menu_love.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Love");
            }
        });
        menu_wisdom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Wisdom");
            }
        });
        menu_life.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Life");
            }
        });
        menu_famous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Famous");
            }
        });
        // The view id is spelled menu_funy, but the label passed is "Funny", which is what
        // onClickIntent matches.
        menu_funy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Funny");
            }
        });
        menu_added.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Added");
            }
        });
        menu_feedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              onClickIntent("Feedback");
            }
        });
        menu_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               onClickIntent("Share");
            }
        });
        menu_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickIntent("Rate");
            }
        });
    }

    /**
     * Returns true when the field is blank, so true is the error case for callers: "   " trims to
     * length 0 and returns true, " a " trims to "a" and returns false.
     */
    public boolean validateET(EditText edt) {
        if (edt.getText().toString().trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Masks screenLayout down to its size bits and maps SMALL, NORMAL, LARGE and XLARGE to "s",
     * "n", "l" and "xl"; an undefined size matches none of these and returns the empty string.
     */
    public String webScreenSize() {
        String screenSize = "";
        int screenSizeRange = getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSizeRange == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            screenSize = "s";
        } else if (screenSizeRange == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            screenSize = "n";
        } else if (screenSizeRange == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            screenSize = "l";
        } else if (screenSizeRange == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            screenSize = "xl";
        }
        return screenSize;
    }

    /**
     * type picks one of three layouts: "feedback", "rate" or "whatsnew". Any other value keeps the
     * layout's defaults, and its send button does nothing. message is shown only for "rate" and
     * "whatsnew". A null type throws NullPointerException at the first switch.
     */
    public void Custom_Dialog_Feedback(String title, String message, final String type) {
        final Dialog dialog = new Dialog(this,R.style.CustomDialog);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_feedback);
        dialog.setCancelable(true);
        // The animation style is written into the window attributes before show, so both the enter
        // and exit use it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        tv_whatsnew = (TextView) dialog.findViewById(R.id.tv_whatsnew);
        et_feedback = (EditText) dialog.findViewById(R.id.et_feedback);
        bt_send = (Button) dialog.findViewById(R.id.bt_send);
        bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        View v_line = dialog.findViewById(R.id.v_line);
        tv_title.setText(title);
        switch (type) {
            case "feedback":
                CardView cv= (CardView) dialog.findViewById(R.id.card_view);
                cv.setFocusableInTouchMode(true);
                cv.requestFocus();
                tv_message.setVisibility(View.GONE);
                et_feedback.setVisibility(View.VISIBLE);
                // Line count follows webScreenSize: "s" gives 4 lines and "n" gives 5. Anything
                // else gives 8, including "l", "xl" and the empty string for an undefined size.
                if(webScreenSize().equals("s")){
                    et_feedback.setLines(4);
                }else if(webScreenSize().equals("n")){
                    et_feedback.setLines(5);
                }else {
                    et_feedback.setLines(8);
                }
                break;
            case "rate":
                et_feedback.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                // The rate variant shows the message and relabels the two buttons; the feedback
                // field stays hidden.
                bt_send.setText(" RATE ");
                bt_cancel.setText("NOT NOW");
                tv_message.setText(message);
                break;
            case "whatsnew":
                tv_message.setVisibility(View.GONE);
                et_feedback.setVisibility(View.GONE);
                // The what's-new variant has only the send button, relabelled OK, which just
                // dismisses.
                bt_cancel.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
                tv_whatsnew.setVisibility(View.VISIBLE);
                tv_whatsnew.setText(message);
                bt_send.setText(" OK ");
                break;
        }
        bt_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                switch (type) {
                    case "rate":
                        // Tries the market: scheme first. If no activity handles it,
                        // ActivityNotFoundException falls back to the web store page built from
                        // the same package name, and that fallback intent carries none of the
                        // flags below. NO_HISTORY drops the store screen once the user leaves it,
                        // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                        Uri uri = Uri.parse("market://details?id=" + _context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + _context.getPackageName())));
                        }
                        dialog.dismiss();
                        break;
                    case "feedback":
                        // Checks blankness first, then requires more than 5 characters of
                        // untrimmed text. For example, "hello" (5) is rejected and "hello!" (6)
                        // passes, while "  hey " is also 6 long and passes with only 3 visible
                        // characters.
                        if (validateET(et_feedback)) {
                            et_feedback.setHint("");
                            et_feedback.setError("Please enter your message");
                        } else {
                            if(et_feedback.getText().toString().length()>5) {
                                // The dialog closes and the keyboard is hidden before the mail app
                                // starts. A short message keeps the dialog open and only shows the
                                // error.
                                dialog.dismiss();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(et_feedback.getWindowToken(), 0);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("*/*");
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Proverbs Feedback");
                                intent.putExtra(Intent.EXTRA_TEXT, "Hi,\n" + et_feedback.getText().toString());
                                try {
                                    startActivity(createEmailOnlyChooserIntent(intent, "Send via email"));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(_context, "No email clients installed.", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                et_feedback.setError("Message length should be greater than 5 characters");
                            }
                        }
                        break;
                    case "whatsnew":
                        dialog.dismiss();
                        break;
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Hides the keyboard through the feedback field's window token for every type,
                // even when that field is hidden, then dismisses.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_feedback.getWindowToken(), 0);
                if (type.equalsIgnoreCase("feedback")) {

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Builds a chooser limited to the apps that handle mailto links
    public Intent createEmailOnlyChooserIntent(Intent source, CharSequence chooserTitle) {
        // Makes one copy of source per activity that resolves a mailto SENDTO, each pinned to that
        // activity's package. The mailto address only drives the query; the copies keep source's
        // own recipient, subject and text.
        Stack<Intent> intents = new Stack<>();
        Intent i = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "contact@mail.example", null));
        List<ResolveInfo> activities = getPackageManager()
                .queryIntentActivities(i, 0);

        for (ResolveInfo ri : activities) {
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        if (!intents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(intents.remove(0),
                    chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));
            return chooserIntent;
        } else {
            return Intent.createChooser(source, chooserTitle);
        }
    }

    /**
     * name must equal a case label; an unknown name does nothing. For the category entries the
     * header text decides the path. With "Add Proverb" or "Search Result" showing, it starts
     * EngProverbsActivity with CLEAR_TOP and the label as the "name" extra, then finishes this
     * activity. Otherwise it turns the static EngProverbsActivity.viewPager directly, which must
     * already be set.
     */
    public void onClickIntent(String name) {
       String s= tv_header.getText().toString();
        switch (name) {
            case "Home":
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "SHOW ADS 1");
                AdHelper.showAd();
                closeMenu();
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    Intent intent = new Intent(this, EngProverbsActivity.class);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    // Home goes to page 0. The other categories use pages 27 through 33 in menu
                    // order: Favorite 27, Love 28, Wisdom 29, Life 30, Famous 31, Funny 32, Added
                    // 33.
                    EngProverbsActivity.viewPager.setCurrentItem(0, true);
                }
                break;
            // Always opens AddProverb_Activity on top, without CLEAR_TOP. The current activity
            // finishes only when the header is "Add Proverb" or "Search Result", so from the pager
            // screen that screen stays beneath.
            case "Add":
                AdHelper.showAd();
                closeMenu();
                Intent intent = new Intent(this, AddProverb_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    finish();
                }
                break;
            case "Favorite":
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "SHOW ADS 3");
                AdHelper.showAd();
                closeMenu();
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    intent = new Intent(this, EngProverbsActivity.class);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    EngProverbsActivity.viewPager.setCurrentItem(27, true);
                }
                break;
            case "Love":
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "SHOW ADS 4");
                AdHelper.showAd();
                closeMenu();
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    intent = new Intent(this, EngProverbsActivity.class);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    EngProverbsActivity.viewPager.setCurrentItem(28, true);
                }
                break;
            case "Wisdom":
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "SHOW ADS 5");
                AdHelper.showAd();
                closeMenu();
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    intent = new Intent(this, EngProverbsActivity.class);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    EngProverbsActivity.viewPager.setCurrentItem(29, true);
                }

                break;
            case "Life":
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "SHOW ADS 6");
                AdHelper.showAd();
                closeMenu();
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    intent = new Intent(this, EngProverbsActivity.class);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    EngProverbsActivity.viewPager.setCurrentItem(30, true);
                }
                break;
            case "Famous":
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "SHOW ADS 7");
                AdHelper.showAd();
                closeMenu();
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    intent = new Intent(this, EngProverbsActivity.class);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    EngProverbsActivity.viewPager.setCurrentItem(31, true);
                }
                break;
            case "Funny":
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "SHOW ADS 8");
                AdHelper.showAd();
                closeMenu();
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    intent = new Intent(this, EngProverbsActivity.class);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    EngProverbsActivity.viewPager.setCurrentItem(32, true);
                }
                break;
            case "Added":
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "SHOW ADS 9");
                AdHelper.showAd();
                closeMenu();
                if (s.equals("Add Proverb") || s.equals("Search Result")) {
                    intent = new Intent(this, EngProverbsActivity.class);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                } else {
                    EngProverbsActivity.viewPager.setCurrentItem(33, true);
                }
                break;
            // Feedback, Share and Rate close the drawer but skip AdHelper.showAd, unlike the
            // navigation entries.
            case "Feedback":
                closeMenu();
                Custom_Dialog_Feedback("Help us improve Proverbs App", "", "feedback");
                break;
            case "Share":
                closeMenu();
                try {
                    // Shares plain text holding a recommendation line and this package's web store
                    // link through a system chooser. Any exception while building or launching it
                    // is caught, so the drawer is still closed.
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Proverbs and Sayings");
                    String shareMessage = "\nHey, Let me recommend you this application\n\n";
                    shareMessage = shareMessage + "http://play.google.com/store/apps/details?id=" + _context.getPackageName() + "\n";
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
                break;
            case "Rate":
                closeMenu();
                // Opens the shared dialog in its "rate" form; the newline splits the message into
                // two lines.
                Custom_Dialog_Feedback("Rate App", "If you like the App, then rate it\n(5 star : best rating)", "rate");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the start drawer is open, Back only closes it; the next Back gets the default
        // behaviour, which usually finishes the activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the start drawer only when it is open, so callers can invoke it unconditionally
     * before navigating or opening a dialog.
     */
    public void closeMenu(){
        if(mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
