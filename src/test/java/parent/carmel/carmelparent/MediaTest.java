/*
 * Robolectric tests of Media_Activity against SchoolTest's server. They check that its spinner
 * lists the children and stores the chosen child's id under StudentID in the MY_PREFS_NAME500
 * preferences. They check that the two head views swap the fragment in main_frame1 and move the
 * highlight, with the gallery tab shown first. They check that the screen requests both storage
 * permissions when they are not granted, and makes the GalxyItech folder once write permission is
 * given. Finally, back and home must leave the screen.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import Fragment.Gallary_Fragment;
import Fragment.Media_Fragment;

public class MediaTest extends SchoolTest {
    /**
     * Reads the stored id straight from the preferences so a test can poll it while the screen's
     * work runs. It gives null until an id is stored.
     */
    static String chosen() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME500", Context.MODE_PRIVATE)
                .getString("StudentID", null);
    }

    @Test
    public void mediaShowsTheChildrenAndStoresTheChosenOne() throws Exception {
        Media_Activity screen = Robolectric.setupActivity(Media_Activity.class);
        Spinner children = screen.findViewById(R.id.spinner_sectionhome);
        assertNames(children, "Asha Fernandes", "Rohan Fernandes");
        // The first child is stored without the test selecting anything, once the reply arrives.
        await(() -> "S1".equals(chosen()));
        children.setSelection(1);
        await(() -> "S2".equals(chosen()));
    }

    static void assertTab(Media_Activity screen, Class<?> fragment, View highlighted, View other) {
        // Idling first lets a pending fragment transaction commit before the frame is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment, screen.getSupportFragmentManager().findFragmentById(R.id.main_frame1).getClass());
        // The highlighted head must have a ColorDrawable background, or the cast throws.
        assertEquals(0xFFBDBDBD, ((ColorDrawable) highlighted.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) other.getBackground()).getColor());
    }

    @Test
    public void tabsSwapTheFragmentAndTheHighlight() {
        Media_Activity screen = Robolectric.setupActivity(Media_Activity.class);
        View media = screen.findViewById(R.id.head3), gallery = screen.findViewById(R.id.head4);
        // On launch the gallery tab is shown, not the media tab.
        assertTab(screen, Gallary_Fragment.class, gallery, media);
        media.performClick();
        assertTab(screen, Media_Fragment.class, media, gallery);
        gallery.performClick();
        assertTab(screen, Gallary_Fragment.class, gallery, media);
    }

    @Test
    public void withoutStoragePermissionItAsksElseItMakesTheFolder() {
        // This first launch runs with no storage permission granted, so the screen has to ask for
        // it.
        PermissionsRequest request = shadowOf(Robolectric.setupActivity(Media_Activity.class)).getLastRequestedPermission();
        assertEquals(29, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        File folder = new File(Environment.getExternalStorageDirectory(), "GalxyItech");
        // The folder must be absent before the second launch, so that launch is what creates it.
        assertTrue(!folder.exists());
        // Only write permission is granted, and that is enough for the folder to be made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupActivity(Media_Activity.class);
        assertTrue(folder.isDirectory());
    }

    @Test
    public void backAndHomeLeaveTheScreen() {
        assertBackAndHomeGoHome(Media_Activity.class);
    }
}
