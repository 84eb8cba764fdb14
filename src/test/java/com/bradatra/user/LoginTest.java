/*
 * Covers login by SMS code and the login gate on routes. The first test opens the login page from
 * the 我的 tab of MainActivity and checks focus changes made by synthetic taps, phone validation
 * before any request, a rejected code and the accepted one. It then checks the bus event, errors
 * from the home tab and that later API calls carry the stored token. The second test uses ARouter
 * navigation for two routes and calls LoginIInterceptor directly through passesGate for two
 * others, once logged out and once logged in.
 */
package com.bradatra.user;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.home.ui.OrdersOnlineTempActivity;
import com.bradatra.my.R;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.entities.UserHelper;
import com.bradatra.user.ui.AddressListActivity;
import com.bradatra.user.ui.LoginActivity;
import com.lib.router.interceptor.LoginIInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in by SMS code, and the login gate of the routes marked as needing it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void smsCodeLogsInAndLaterRequestsCarryTheToken() throws Exception {
        ApiServer server = AppTestSupport.server();
        AppTestSupport.logout();
        UserTestSupport.LoginEvents bus = new UserTestSupport.LoginEvents();
        BusProvider.getInstance().register(bus);
        // the login page is opened from 我的, the home tab left detached behind it
        List<Throwable> errors = AppTestSupport.rxErrors();
        ActivityController<MainActivity> main = MyTabTest.openMyTab();
        main.get().findViewById(R.id.ll_user_info).performClick();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, AppTestSupport.nextStarted()).setup();
        LoginActivity login = controller.get();
        EditText phone = login.findViewById(R.id.edit_phone);
        EditText code = login.findViewById(R.id.input_captcha);

        // a tap on the code box takes the focus from the phone field
        assertTrue(phone.isFocused());
        tap(code);
        assertTrue(code.isFocused());
        tap(phone);
        assertTrue(phone.isFocused());

        // a number in the wrong format is refused before anything is sent
        int sent = server.requests().size();
        phone.setText("1380000");
        login.findViewById(R.id.txt_send_code).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(sent, server.requests().size());

        phone.setText("13900000011");
        login.findViewById(R.id.txt_send_code).performClick();
        // The server keeps the code it issued for each phone, so the test reads the right code
        // from it.
        AppTestSupport.await(() -> server.smsCode("13900000011") != null);
        String right = server.smsCode("13900000011");
        // After the code is sent, the focus must move to the code box on its own.
        AppTestSupport.await(code::isFocused);

        // a wrong code is refused by the server
        code.setText(String.format("%04d", (Integer.parseInt(right) + 1) % 10000));
        AppTestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserHelper.isLogined());

        // The box is emptied before the right code is entered, so the entry that follows is those
        // four digits alone.
        code.setText("");
        code.setText(right);
        AppTestSupport.await(login::isFinishing);
        assertTrue(UserHelper.isLogined());
        assertEquals("13900000011", UserHelper.getUserInfo().getAccount());
        // Exactly one login event, true, was posted on the bus since registration.
        assertEquals("[true]", bus.events.toString());
        // the login reaches the home tab, which asks for the budget contract while detached
        AppTestSupport.await(() -> server.lastRequest("user/partner/getContractV1") != null);
        // The sleep and a main-looper idle let the contract response reach the detached home tab
        // before the errors are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", errors.toString());

        // later requests carry the kept token, which the server knows
        assertEquals("13900000011", ApiClient.getApiService().getInfo().blockingFirst().getData().getLocalData().getAccount());
        assertEquals(UserHelper.getToken(), server.lastRequest("user/getInfoV1").token);

        BusProvider.getInstance().unregister(bus);
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
        AppTestSupport.logout();
    }

    /**
     * Dispatches a touch-down and a touch-up at point (1, 1) inside the view, both stamped with
     * the current uptime, so the view handles a full tap including the focus change.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void routesNeedingLoginOpenTheLoginPageWhileLoggedOut() throws Exception {
        AppTestSupport.server();
        // routes and targets are parallel arrays: once logged in, the route at index i must open
        // the activity at index i.
        String[] routes = {"/user/addressList", "/home/ordersOnline"};
        Class<?>[] targets = {AddressListActivity.class, OrdersOnlineTempActivity.class};

        AppTestSupport.logout();
        for (String route : routes) {
            ARouter.getInstance().build(route).navigation();
            assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        }
        // the routes whose modules come later are stopped by the same gate
        for (String route : new String[]{"/product/home", "/hupo/HuPoCardList"}) {
            assertFalse(passesGate(route));
            assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        }

        AppTestSupport.loginAs("13800000002");
        for (int i = 0; i < routes.length; i++) {
            ARouter.getInstance().build(routes[i]).navigation();
            assertEquals(targets[i].getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        }
        assertTrue(passesGate("/product/home"));
        assertTrue(passesGate("/hupo/HuPoCardList"));
        AppTestSupport.logout();
    }

    /** Runs the login interceptor on a postcard marked as its route table marks it (extras 2). */
    private static boolean passesGate(String path) {
        // The group is the first path segment, so /product/home gives product.
        Postcard postcard = new Postcard(path, path.split("/")[1]);
        postcard.setExtra(LoginIInterceptor.EXTRA_NEED_LOGIN);
        // The one-element array lets the anonymous callback set the result; it stays false when
        // the interceptor interrupts or calls neither method.
        final boolean[] passed = new boolean[1];
        new LoginIInterceptor().process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard p) {
                passed[0] = true;
            }

            @Override
            public void onInterrupt(Throwable exception) {
            }
        });
        // The result is read as soon as process returns, so only an onContinue made during that
        // call counts.
        return passed[0];
    }
}
