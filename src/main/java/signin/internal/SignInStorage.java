/*
 * Reads sign-in values from one private SharedPreferences file, shared by all callers through a
 * lazily created instance. Each read holds the ReentrantLock, and load chains two reads: the
 * default account id first, then the entry under that id.
 */
package signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

/** The stored sign-in state, one per process. */
public final class SignInStorage {
    private static SignInStorage instance;
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    private SignInStorage(Context context) {
        preferences = context.getSharedPreferences("signin.internal.SignInStorage", Context.MODE_PRIVATE);
    }

    public static synchronized SignInStorage getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the first caller's context, such as an
            // activity, from being retained.
            instance = new SignInStorage(context.getApplicationContext());
        }
        return instance;
    }

    public static String keyFor(String prefix, String id) {
        return prefix + ":" + id;
    }

    public String readValue(String key) {
        lock.lock();
        try {
            return preferences.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

    /** The stored default account, or null. */
    public String load() {
        String id = readValue("defaultGoogleSignInAccount");
        // keyFor joins with a colon, so an id of 42 is looked up as the prefix, a colon and 42; a
        // missing id ends the lookup before the second read.
        return id == null ? null : readValue(keyFor("googleSignInAccount", id));
    }
}
