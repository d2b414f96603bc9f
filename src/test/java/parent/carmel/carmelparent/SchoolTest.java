package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SchoolServer;
import util.UserSessionManager;
import util.WebService;

/** The screens' tests: parent 7 of stubs/school.txt is signed in, and the server's stand-in runs. */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTest {
    HttpServer server;

    @Before
    public void signIn() throws Exception {
        // Port 0 gives each test a fresh free port.
        server = SchoolServer.start(0);
        WebService.ServerUrl = SchoolServer.url(server);
        // commit writes synchronously, so the userid is stored before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserSessionManager.PREFER_NAME, 0).edit()
                .putString(UserSessionManager.KEY_USERID, "7").commit();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static void assertNames(Spinner spinner, String... names) throws InterruptedException {
        await(() -> spinner.getAdapter() != null);
        // The item count must match exactly, so extra entries also fail.
        assertEquals(names.length, spinner.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], spinner.getAdapter().getItem(i));
        }
    }

    static void assertGoesHome(Activity screen, Runnable action) {
        action.run();
        // getNextStartedActivity takes the intent from the queue of started activities.
        assertEquals(Navigation_Drawar.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Back, home and the system Back each go to Navigation_Drawar and finish the screen. */
    static void assertBackAndHomeGoHome(Class<? extends Activity> screenClass) {
        for (int view : new int[] {R.id.back_view, R.id.home_view}) {
            // Each view gets a fresh activity because the click finishes the one before.
            Activity screen = Robolectric.setupActivity(screenClass);
            assertGoesHome(screen, () -> screen.findViewById(view).performClick());
        }
        Activity screen = Robolectric.setupActivity(screenClass);
        assertGoesHome(screen, screen::onBackPressed);
    }

    /** Runs the main looper until done holds, while the screens' tasks talk to the server. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Allows at most 200 rounds of 25 ms, about five seconds. Each round runs the tasks
        // waiting on the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If done never held within the limit, the test fails here.
        assertTrue(done.getAsBoolean());
    }
}
