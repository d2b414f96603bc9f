package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.WebService;

public class NetworkTest extends SchoolTest {
    @Test
    public void unreachableServerDismissesTheDialogAndShowsTheError() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            WebService.UpdateAttendanceurl = "http://localhost:" + free.getLocalPort();
        }
        Robolectric.setupActivity(InvoiceList_Activity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
        assertEquals("Error : ", ShadowToast.getTextOfLatestToast().substring(0, 8));
    }

    @Test
    public void withoutNetworkTheScreensAskForItAndSendNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : new Class[] {InvoiceList_Activity.class, Invoice_Activity.class,
                Media_Activity.class}) {
            ShadowToast.reset();
            Robolectric.setupActivity(screen);
            assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
