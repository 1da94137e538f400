/*
 * Shows a form for entering a proverb with a submitter name, location, meaning and category, and
 * saves it to the local database as a new row or as an update to an existing one. onCreate fills
 * the category list, binds the views, preloads the fields from the launching intent's extras, and
 * wires the listeners. The spinner listener keeps the category field in step with the selection.
 * Submit calls initData, which validates the fields and saves; only on success does the click
 * handler open the proverbs list, show an ad and finish. Whether the extras bundle is null decides
 * add versus edit mode, both in onCreate and again in initData.
 */
package com.cybebex.engproverbsandsayings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.cybebex.adapters.DropDownAdapter;
import com.raccoon.AdHelper;
import proverbs.data.FavoritesDatabaseHelper;

public class AddProverb_Activity extends BaseActivity{

    /**
     * Set to this activity in onCreate and used for the database helper and the spinner adapter.
     */
    Context context;
    Intent in;
    FavoritesDatabaseHelper my_db;
    EditText et_name, et_location, et_proverb, et_meaning;
    Spinner sp_category;
    /**
     * Position 0 is a placeholder, which the spinner listener maps to an empty category.
     */
    private ArrayList<String> category_list= new ArrayList<>();
    /**
     * category stays empty until the spinner reports a position other than 0.
     */
    String name="", location="", proverb="", meaning="", category="", add_category="";
    Button btn_submit, btn_cancel;
    /**
     * Null means add mode and non-null means edit mode; initData reads this again when choosing
     * between insert and update.
     */
    Bundle extras = null;
    /**
     * Row id passed to updateAdded in edit mode; it is 0 when the intent has no "pos" extra.
     */
    int pos=0;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.H;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        my_db = new FavoritesDatabaseHelper(context);

        // The placeholder must be added first so that it sits at index 0, the position the
        // listener treats as no category.
        category_list.add("Select Category");
        category_list.add("Love");
        category_list.add("Life");
        category_list.add("Wisdom");
        category_list.add("Famous");
        category_list.add("Funny");
        category_list.add("Other");

        et_name = (EditText) findViewById(R.id.T4);
        et_location = (EditText) findViewById(R.id.R4);
        et_proverb = (EditText) findViewById(R.id.U4);
        et_meaning = (EditText) findViewById(R.id.S4);
        sp_category = (Spinner) findViewById(R.id.Xd);
        btn_cancel = (Button)findViewById(R.id.C2);
        btn_submit = (Button)findViewById(R.id.D2);

        tv_header.setText("Add Proverb");

        // The adapter is attached before the extras are read, so the setSelection call below has
        // items to select.
        setDataToSpinner(sp_category, category_list);

        in = getIntent();
        extras = in.getExtras();

        if(extras != null)
        {
            pos = in.getIntExtra("pos",0);
            name = in.getStringExtra("add_name");
            location = in.getStringExtra("add_loc");
            proverb = in.getStringExtra("title");
            meaning = in.getStringExtra("desc");
            add_category = in.getStringExtra("category");
            et_name.setText(name);
            et_location.setText(location);
            et_proverb.setText(proverb);
            et_meaning.setText(meaning);
            // The stored category text is turned back into a spinner position; for example,
            // "Wisdom" gives index 4.
            sp_category.setSelection(category_list.indexOf(add_category));
            btn_submit.setText("UPDATE");
        }

        sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // For example, position 0 ("Select Category") gives "", while position 2 gives
                // "Life".
                if(i == 0) {
                    category = "";
                } else
                {
                    category = sp_category.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving runs before navigating, so the list screen is opened after the insert or
                // update has been issued. A blank proverb or meaning keeps the form open.
                if (!initData()) return;
                Intent in = new Intent(AddProverb_Activity.this, EngProverbsActivity.class);
                in.putExtra("name", "Added");
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //will clear all activities above activity
                startActivity(in);
                overridePendingTransition(R.anim.E, R.anim.F);
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ","SHOW ADS 0");
                AdHelper.showAd();
                finish();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
    }

    /**
     * Returns false, without touching the database, when the proverb or meaning is blank after
     * trimming; name and location are saved as typed, even when empty.
     */
    private boolean initData() {
        name = et_name.getText().toString();
        location = et_location.getText().toString();
        if(validateET(et_proverb)) {
            // The hint is cleared so that only the red error text is shown on the empty field.
            et_proverb.setHint("");
            et_proverb.setError(Html.fromHtml("<font color='red'>Please enter your proverb.</font>"));
        }
        else
        proverb = et_proverb.getText().toString();

        // Both fields are checked on every submit, so both errors can appear at once rather than
        // one per attempt.
        if(validateET(et_meaning)) {
            et_meaning.setHint("");
            et_meaning.setError(Html.fromHtml("<font color='red'>Please enter proverb meaning.</font>"));
        }
        else
        meaning = et_meaning.getText().toString();

        // Blankness is tested again here because the branches above only set errors and do not
        // record the result.
        if(validateET(et_proverb) || validateET(et_meaning))
            return false;

        // Mirrors the check in onCreate: no extras inserts a new row, while extras update the row
        // whose add_id is pos.
        if(extras == null)
        my_db.insertAdded(name, location, proverb, meaning, category);
        else
            my_db.updateAdded(pos, name, location, proverb, meaning, category);
        return true;
    }

    /**
     * Does nothing when no view has focus, since no window token is available to pass to the input
     * method manager.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setDataToSpinner(final Spinner spinner, List<String> data) {
        ArrayAdapter<String> dataAdapter = new DropDownAdapter(context, android.R.layout.simple_spinner_item, data);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        //Hide the keyboard when the spinner is touched
        spinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown after the keyboard is hidden.
                return false;
            }

        });
    }

    /**
     * True means the field is blank and therefore invalid; for example, "   " trims to "" with
     * length 0 and returns true.
     */
    @Override
    public boolean validateET(EditText et_username) {
        /* validateET Purpose is for Validate Field for Blank value
         * Purpose: Get the Edittext value and trim to remove trailing space
         * and check the length of the trimmed value,
         *  which will also consider All space values to be blank and return true if so
         * */
        if (et_username.getText().toString().trim().length() == 0) {

            return true;
        } else {
            return false;

        }

    }

}
