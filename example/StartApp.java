/*
 * The start. Robolectric is the app's host here, and this class does the host's part: it brings up
 * the school server's stand-in (stubs/SchoolServer.java) on the port of school.port, leaves the
 * parent's userid (property userid, 7 by default) where UserSessionManager reads it, builds the
 * launcher activity and prints the texts on its screen.
 */
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parent.carmel.carmelparent.Navigation_Drawar;
import stubs.SchoolServer;
import util.UserSessionManager;
import util.WebService;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        WebService.ServerUrl = SchoolServer.url(SchoolServer.start(Integer.getInteger("school.port", 8642)));
        RuntimeEnvironment.getApplication().getSharedPreferences(UserSessionManager.PREFER_NAME, 0).edit()
                .putString(UserSessionManager.KEY_USERID, System.getProperty("userid", "7")).commit();
        Activity home = Robolectric.setupActivity(Navigation_Drawar.class);
        print(home.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
