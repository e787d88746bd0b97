/*
 * Wraps one private preferences file behind boolean get and set calls; each getInstance call
 * builds a new wrapper, but every wrapper reads and writes the same file.
 */
package best.dp.status.saver.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags ("dp_status_remove_ads", "onback", "is_first_launch") in one preferences file.
 */
public class SharedPref {

    private static final String PREFS_NAME = "status_saver_prefs";
    private final SharedPreferences mPrefs;

    private SharedPref(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    public boolean getSpBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void setSpBoolean(String key, boolean value) {
        // apply writes to disk in the background, while later reads through any wrapper already
        // see the new value.
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
