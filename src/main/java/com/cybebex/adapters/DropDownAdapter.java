/*
 * Supplies the rows of this ArrayAdapter's drop-down list from a list of strings. The first row
 * gets a coloured background and white text; every other row gets black text.
 */
package com.cybebex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cybebex.engproverbsandsayings.R;

import java.util.List;

public class DropDownAdapter extends ArrayAdapter<String> {
    private List<String> items;
    LayoutInflater inflater;

    public DropDownAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, so the background
        // set on row 0 never carries over to another row.
        View view = inflater.inflate(R.layout.C4, parent, false);
        TextView label = (TextView) view.findViewById(R.id.ag);
        if (position == 0) {// Highlight the first item
            label.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.J0));
            label.setTextColor(Color.WHITE);
        } else {
            label.setTextColor(Color.BLACK);
        }
        // An empty list leaves the label with its layout's default text instead of calling get,
        // which would throw.
        if(items.size() != 0) {
            label.setText(items.get(position));
        }
        return view;
    }
}
