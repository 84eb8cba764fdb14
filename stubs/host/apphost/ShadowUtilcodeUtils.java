/*
 * Part of the Robolectric host: on a phone utilcode's Utils is started with the process's one Application by the
 * provider utilcode's manifest brings in, before the app runs. Robolectric merges no library manifests, starts no
 * provider before the app, and makes a new Application for every test in the same JVM, while Utils keeps the first one
 * it found (a static field). This shadow hands Utils the current Application whenever it is asked for it, so
 * utilcode's helpers (dialing, preferences, screen sizes) work on the running test's application.
 */
package apphost;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(Utils.class)
public class ShadowUtilcodeUtils {

    @Implementation
    public static Application getApp() {
        Application current = RuntimeEnvironment.getApplication();
        if (current != null) {
            Utils.init(current);
        }
        return reflector(UtilsReflector.class).getApp();
    }

    @ForType(Utils.class)
    interface UtilsReflector {
        @Static
        @Direct
        Application getApp();
    }
}
