package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The parent's session. The school's login screen, not part of this code, leaves the parent's
 * id under KEY_USERID in the PREFER_NAME preferences.
 */
public class UserSessionManager {
    public static final String PREFER_NAME = "CarmelParentSession";
    public static final String KEY_USERID = "userid";
    SharedPreferences pref;

    public UserSessionManager(Context context) {
        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));
        return user;
    }
}
