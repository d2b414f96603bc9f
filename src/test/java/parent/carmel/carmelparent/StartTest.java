/*
 * Checks that on the home screen the invoices entry starts InvoiceList_Activity and the media
 * entry starts Media_Activity. getNextStartedActivity consumes each intent, so the second check
 * sees only the second start.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void homeScreenOpensInvoiceListAndMedia() {
        Navigation_Drawar home = Robolectric.setupActivity(Navigation_Drawar.class);
        home.findViewById(R.id.invoices_entry).performClick();
        assertEquals(InvoiceList_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.media_entry).performClick();
        assertEquals(Media_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
