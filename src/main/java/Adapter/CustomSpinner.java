/*
 * Adapts a list of strings for a spinner, with one layout for the closed, selected view and
 * another for each drop-down row. Both paths inflate a new view on every call and ignore
 * convertView, then put the string at the given position into a TextView as plain text. The list
 * passed in is kept here and also handed to the superclass.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import parent.galaxy.asssparent.R;

public class CustomSpinner extends ArrayAdapter<String> {
    Context current;
    ArrayList<String> arrayList;
    LayoutInflater inflater;

    /**
     * textViewResourceId only reaches the superclass; neither view method here reads it.
     */
    public CustomSpinner(Context context, int textViewResourceId, ArrayList<String> arrayList) {
        super(context, textViewResourceId, arrayList);
        this.arrayList = arrayList;
        this.current = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.custom_spinner2, parent, false);
        TextView label = view.findViewById(R.id.text_main_seen1);
        label.setText(arrayList.get(position));

        return view;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Inflating the layout for the custom Spinner
        View view = inflater.inflate(R.layout.custom_spinner1, parent, false);
        // Finding the textview in the inflated layout
        TextView label = view.findViewById(R.id.text_main_seen);
        // The position has to be a valid index into arrayList, or get throws.
        label.setText(arrayList.get(position));

        return view;
    }
}
