/*
 * Part of the Robolectric host: on a phone the process has one Application, which ARouter.init keeps as the context it
 * starts the routed activities from. Robolectric makes a new Application for every test in the same JVM, while
 * ARouter's start runs once (its state is static): this shadow runs the real init, then points ARouter at the current
 * Application, so each test's navigation starts its activities from that test's application.
 */
package apphost;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    public static void init(Application application) {
        reflector(ARouterReflector.class).init(application);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", (Context) application);
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
