package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.Spinner;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.WebService;

public class NetworkTest extends SchoolTest {
    /** The screens whose tasks ask the server. */
    @SuppressWarnings("unchecked")
    static final Class<? extends Activity>[] SCREENS = new Class[] {InvoiceList_Activity.class, Invoice_Activity.class,
            Media_Activity.class};

    /**
     * Port 0 lets the system pick a free port. The socket closes at the end of the try block, so
     * nothing here is listening there and requests fail to connect.
     */
    static void unreachable() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            WebService.ServerUrl = "http://localhost:" + free.getLocalPort();
        }
    }

    static void assertDialogsGoAndTheErrorShows() throws Exception {
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The test fails here if no toast was shown (null) or its text is shorter than the eight
        // characters of "Error : ".
        assertEquals("Error : ", ShadowToast.getTextOfLatestToast().substring(0, 8));
    }

    @Test
    public void unreachableServerDismissesTheDialogsAndShowsTheError() throws Exception {
        unreachable();
        for (Class<? extends Activity> screen : SCREENS) {
            // Clears toasts left by the previous screen so the latest toast belongs to this one.
            ShadowToast.reset();
            Robolectric.setupActivity(screen);
            assertDialogsGoAndTheErrorShows();
        }
    }

    @Test
    public void serverLostBeforeAnotherChildsInvoicesDismissesTheDialogAndShowsTheError() throws Exception {
        InvoiceList_Activity screen = Robolectric.setupActivity(InvoiceList_Activity.class);
        ListView list = screen.findViewById(R.id.invoicelist);
        // Waits for the first load to finish while the server is still up, so the failure checked
        // later comes from the new request.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        unreachable();
        int shown = ShadowDialog.getShownDialogs().size();
        ((Spinner) screen.findViewById(R.id.spinner_sectionhome1)).setSelection(1);
        await(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertDialogsGoAndTheErrorShows();
        // The list must be left empty, with none of the earlier invoices showing.
        assertEquals(0, list.getCount());
    }

    @Test
    public void withoutNetworkTheScreensAskForItAndSendNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the screens must warn without opening any
        // dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : SCREENS) {
            ShadowToast.reset();
            Robolectric.setupActivity(screen);
            assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
