package com.bradatra.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.bradatra.base.event.LoginEvent;
import com.bradatra.seafood.AppTestSupport;
import com.squareup.otto.Subscribe;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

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

    /** Waits for the next activity the app starts. */
    static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first shown TextView under root whose text is exactly {@code text}, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        findText(dialog.getWindow().getDecorView(), text).performClick();
    }
}
