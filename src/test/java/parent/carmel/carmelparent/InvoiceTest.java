/*
 * Robolectric tests of the two invoice screens against the server that SchoolTest starts for user
 * 7. The row helper joins one list row's six text fields into a single space-separated string, so
 * a test can compare a whole row at once. The tests check three things. First, the list shows the
 * first child's invoices and reloads when another child is chosen. Second, tapping a row starts
 * Invoice_Activity with that invoice's id, and its WebView then gets the page HTML with line
 * breaks and tabs removed. Third, the back and home controls leave both screens.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvoiceTest extends SchoolTest {
    /**
     * Each call inflates a fresh row from the adapter with no recycled view. The order of the ids
     * fixes the order of the texts: invoice date, due date, amount, paid, balance, id.
     */
    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder texts = new StringBuilder();
        for (int id : new int[] {R.id.st_invoicedate, R.id.st_duedate, R.id.st_amount, R.id.st_paidamount,
                R.id.st_balancceamount, R.id.st_invoiceid}) {
            texts.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        // trim drops only the space appended after the last field.
        return texts.toString().trim();
    }

    @Test
    public void invoiceListShowsTheChildrenAndTheChosenChildsInvoices() throws Exception {
        InvoiceList_Activity screen = Robolectric.setupActivity(InvoiceList_Activity.class);
        Spinner children = screen.findViewById(R.id.spinner_sectionhome1);
        ListView list = screen.findViewById(R.id.invoicelist);
        assertNames(children, "Asha Fernandes", "Rohan Fernandes");

        // The list fills from a server reply on another thread, so the test polls until the
        // adapter is set and holds two rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("2026-04-01 2026-04-15 12000 12000 0 INV101", row(list, 0));
        // The balance is amount minus paid as the server computes it: 12000 - 5000 = 7000.
        assertEquals("2026-07-01 2026-07-15 12000 5000 7000 INV102", row(list, 1));

        children.setSelection(1);
        // The wait also checks the last field, so it ends only once the second child's invoice is
        // shown.
        await(() -> list.getAdapter().getCount() == 1 && row(list, 0).endsWith("INV201"));
        assertEquals("2026-04-01 2026-04-15 9500 4000 5500 INV201", row(list, 0));
    }

    @Test
    public void tappingAnInvoiceOpensItsPage() throws Exception {
        InvoiceList_Activity screen = Robolectric.setupActivity(InvoiceList_Activity.class);
        ListView list = screen.findViewById(R.id.invoicelist);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 is the second row, INV102, so the started intent must carry that id in its ID
        // extra.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Invoice_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("INV102", opened.getStringExtra("ID"));

        // Building from the captured intent gives the screen its ID extra, which setupActivity
        // alone would not.
        Invoice_Activity invoice = Robolectric.buildActivity(Invoice_Activity.class, opened).setup().get();
        WebView web = invoice.findViewById(R.id.webViewmarksheet);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html><body><h2>Invoice INV102</h2>"));
        assertTrue(html, html.contains("<tr><td>Balance</td><td>7000</td></tr>"));
        // The server's page is built with CR, LF and tab characters, so the data actually loaded
        // must have had them removed.
        assertTrue(html, !html.contains("\r") && !html.contains("\n") && !html.contains("\t"));
        assertNames(invoice.findViewById(R.id.spinner_sectionhome1), "Asha Fernandes", "Rohan Fernandes");
    }

    @Test
    public void backAndHomeLeaveTheScreens() {
        assertBackAndHomeGoHome(InvoiceList_Activity.class);

        // Back on this screen only finishes it and starts nothing, unlike home here and unlike
        // back on the list screen.
        Invoice_Activity invoice = Robolectric.setupActivity(Invoice_Activity.class);
        invoice.findViewById(R.id.back_view).performClick();
        assertTrue(invoice.isFinishing());
        assertEquals(null, shadowOf(invoice).getNextStartedActivity());
        // A new instance is needed because the first one is already finishing.
        Invoice_Activity other = Robolectric.setupActivity(Invoice_Activity.class);
        assertGoesHome(other, () -> other.findViewById(R.id.home_view).performClick());
    }
}
