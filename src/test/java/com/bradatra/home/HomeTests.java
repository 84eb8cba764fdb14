package com.bradatra.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradatra.seafood.AppTestSupport;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the home tests share: the next screen the app opens, and finding a shown text. */
final class HomeTests {
    private HomeTests() {
    }


    static Intent nextStarted(Class<?> screen) throws Exception {
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Drops what earlier steps started. */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Taps the row at {@code position}, scrolled into view first. */
    static void clickRow(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppTestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

}
