/*
 * Adapts a list of strings for a spinner like its sibling adapter, but reports one item fewer, so
 * the last entry never appears as a row. The closed view and the drop-down rows use separate
 * layouts, and each call inflates a new view rather than reusing convertView.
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

public class CustomSpinner2 extends ArrayAdapter<String> {
    Context current;
    ArrayList<String> arrayList;
    LayoutInflater inflater;

    public CustomSpinner2(Context context, int textViewResourceId, ArrayList<String> arrayList) {
        super(context, textViewResourceId, arrayList);
        this.arrayList = arrayList;
        this.current = context;
        this.inflater = LayoutInflater.from(context);
    }

    // The last item is left out of the list
    @Override
    public int getCount() {
        int count = super.getCount();
        // For four items this returns 3, so only positions 0 to 2 are offered. An empty list stays
        // at 0 instead of going to -1.
        return count > 0 ? count - 1 : count;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.custom_spinner2, parent, false);
        TextView label = view.findViewById(R.id.text_main_seen1);
        // The position is bounded by getCount above, so the last list entry is never requested
        // here.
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
        // This reads from the same list that getCount trims.
        label.setText(arrayList.get(position));

        return view;
    }
}
