/*
 * The host's part of ARouter's start, for the Robolectric host: on a phone ARouter.init runs once per process, with the
 * one Application it will start screens from. Robolectric makes a new Application for every test in the same process
 * (its static state lives on), so ARouter would keep starting screens from the first test's Application. This shadow
 * lets each Application's init take effect on empty tables, as in a new process; the real init then runs as usual.
 */
package apphost;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        try {
            ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Shadow.directlyOn(ARouter.class, "init", ReflectionHelpers.ClassParameter.from(Application.class, application));
    }
}
