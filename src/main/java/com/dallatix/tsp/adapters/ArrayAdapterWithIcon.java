/*
 * Adapts a list of strings to the platform's select_dialog_item rows and puts the link icon to the
 * left of each row's text.
 */
package com.dallatix.tsp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallatix.tsp.R;

import java.util.List;

/**
 * Rows of the other-links dialog: each link's text with the link icon beside it.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    public ArrayAdapterWithIcon(Context context, List<String> items) {
        super(context, android.R.layout.select_dialog_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Only the left slot gets a drawable, and 0 leaves the top, right and bottom slots empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_link, 0, 0, 0);
        // Converts 12 dp to pixels, so at density 2.0 the gap is 24 px, and the cast drops any
        // fraction.
        textView.setCompoundDrawablePadding(
                (int) (12 * getContext().getResources().getDisplayMetrics().density));
        return view;
    }
}
