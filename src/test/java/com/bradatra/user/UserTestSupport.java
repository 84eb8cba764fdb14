package com.bradatra.user;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradatra.bradatra.base.event.LoginEvent;
import com.bradatra.seafood.AppTestSupport;
import com.squareup.otto.Subscribe;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/**
 * What the user module's tests share: the activity the app started next, and tapping a text on screen or in a dialog.
 */
final class UserTestSupport {

    private UserTestSupport() {
    }

    /** Collects the LoginEvents posted while registered on the bus. */
    public static class LoginEvents {
        final List<Boolean> events = new ArrayList<>();

        @Subscribe
        public void onLoginEvent(LoginEvent event) {
            events.add(event.isLogin());
        }
    }



    /** The ListViews of the dialog shown last (a sheet's entries, a picker's columns), in layout order. */
    static List<ListView> listsInDialog() {
        List<ListView> lists = new ArrayList<>();
        collectLists(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lists);
        return lists;
    }

    private static void collectLists(View view, List<ListView> lists) {
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** Taps the entry at {@code position} of the list. */
    static void choose(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** Taps the button {@code text} of the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.findText(dialog.getWindow().getDecorView(), text).performClick();
    }
}
