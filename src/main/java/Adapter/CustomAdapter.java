package Adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import parent.galaxy.asssparent.R;

/**
 * Spinner adapter whose items are HTML strings. The closed view shows them as white text with
 * tappable, non-underlined links. The dropdown renders the same HTML without those changes.
 */
public class CustomAdapter extends ArrayAdapter<String> {
    Context current;
    ArrayList<String> arrayList;
    LayoutInflater inflater;

    public CustomAdapter(Context context, int textViewResourceId, ArrayList<String> arrayList) {
        super(context, textViewResourceId, arrayList);
        this.arrayList = arrayList;
        this.current = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row.
        View view = inflater.inflate(R.layout.custom_spinner2, parent, false);
        TextView label = view.findViewById(R.id.text_main_seen1);
        // Items are parsed as HTML here too, so tags are rendered, not shown as text.
        label.setText(Html.fromHtml(arrayList.get(position)));

        return view;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Inflating the notice item layout
        View view = inflater.inflate(R.layout.noticeitem, parent, false);
        // Finding the textview in the inflated layout
        TextView label = view.findViewById(R.id.text_main_seen1);
        // The item goes inside the font tag unescaped, so any markup in it is interpreted. The
        // font colour applies to the whole item.
        // The cast relies on fromHtml returning a mutable Spannable, which setSpan below needs.
        Spannable spannable = (Spannable) Html.fromHtml("<font color='#ffffff'>" + arrayList.get(position) + "</font>");
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // Hide the underline on links
        for (URLSpan urlSpan : spans) {
            // Each span covers exactly one link's range and switches the underline off for that
            // text.
            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            };
            spannable.setSpan(underlineSpan, spannable.getSpanStart(urlSpan),
                    spannable.getSpanEnd(urlSpan), 0);
        }
        label.setText(spannable);
        // Without a movement method, links in a TextView do not respond to taps.
        label.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
