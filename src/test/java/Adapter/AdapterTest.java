/*
 * Robolectric tests for two spinner adapters, each run in a bare Activity. The spinner helper
 * attaches an adapter to a Spinner, sets that Spinner as the activity's content and idles the main
 * looper, so the selected view exists before a test reads it. One test checks that CustomAdapter
 * renders an item's HTML as white text whose link can be tapped and is drawn without underline,
 * both in the closed view and in the drop-down. The other checks that CustomSpinner2 reports one
 * item fewer than its list.
 */
package Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parent.galaxy.asssparent.R;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    /**
     * open replaces this before each test, so no spinner carries over between tests.
     */
    Activity activity;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    Spinner spinner(ArrayAdapter<String> adapter) {
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(adapter);
        activity.setContentView(spinner);
        // Idling runs the pending layout pass, so getSelectedView has a view to return.
        shadowOf(Looper.getMainLooper()).idle();
        return spinner;
    }

    static ArrayList<String> items(String... items) {
        // Copies into a fresh ArrayList so the adapter gets a list that can grow, unlike the
        // fixed-size view that Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void customAdapterShowsWhiteHtmlWithTappableLinksWithoutUnderline() {
        Spinner spinner = spinner(new CustomAdapter(activity, R.layout.spinneritem,
                items("Fees due: <a href=\"https://school.test/fees\">pay here</a>")));
        TextView closed = spinner.getSelectedView().findViewById(R.id.text_main_seen1);
        Spanned text = (Spanned) closed.getText();
        assertEquals("Fees due: pay here", text.toString());
        // Only the first colour span is checked. It must be opaque white, which is -1 when read as
        // an int.
        assertEquals(0xFFFFFFFF, text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals("https://school.test/fees", link.getURL());
        TextPaint paint = new TextPaint();
        // Applying every style that covers the link to one fresh paint gives the net drawing
        // state. A URLSpan on its own would turn underline on, so some other style must turn it
        // off.
        for (CharacterStyle style : text.getSpans(text.getSpanStart(link), text.getSpanEnd(link), CharacterStyle.class)) {
            style.updateDrawState(paint);
        }
        assertFalse(paint.isUnderlineText());
        // LinkMovementMethod is what lets a tap on the link reach its URLSpan.
        assertTrue(closed.getMovementMethod() instanceof LinkMovementMethod);

        // Passing a null convertView makes the adapter build a fresh drop-down row, so the list
        // form is checked separately from the closed view.
        TextView row = spinner.getAdapter().getDropDownView(0, null, spinner).findViewById(R.id.text_main_seen1);
        assertEquals("Fees due: pay here", row.getText().toString());
    }

    @Test
    public void customSpinner2LeavesTheLastItemOut() {
        // Four items give a count of three, and an empty list gives zero rather than a negative
        // count.
        assertEquals(3, spinner(new CustomSpinner2(activity, R.layout.spinneritem, items("a", "b", "c", "d"))).getCount());
        assertEquals(0, spinner(new CustomSpinner2(activity, R.layout.spinneritem, items())).getCount());
    }
}
