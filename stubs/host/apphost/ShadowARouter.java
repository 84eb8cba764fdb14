/*
 * The host's part of ARouter's start, for the Robolectric host: on a phone every start of the app is a new process, so
 * ARouter starts once, with that process's application. Robolectric runs each test with a new application in the same
 * class loader, where ARouter would keep the first test's application (and start screens on it) and not start again.
 * This shadow lets ARouter.init start ARouter anew, with its route tables, for each new application.
 */
package apphost;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(ARouter.class)
public class ShadowARouter {
    private static Application started;

    @Implementation
    protected static void init(Application application) throws ReflectiveOperationException {
        if (started != null && started != application) {
            ClassLoader loader = ARouter.class.getClassLoader();
            setStatic(ARouter.class, "hasInit", false);
            setStatic(loader.loadClass("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            setStatic(loader.loadClass("com.alibaba.android.arouter.core.InterceptorServiceImpl"), "interceptorHasInit", false);
            Method clear = loader.loadClass("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        }
        started = application;
        reflector(ARouterReflector.class).init(application);
    }

    private static void setStatic(Class<?> type, String name, boolean value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
