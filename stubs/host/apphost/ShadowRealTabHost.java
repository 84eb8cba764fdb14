/*
 * Part of the Robolectric host: Robolectric's built-in TabHost shadow keeps the tabs in a list and puts their
 * indicators on the TabHost itself, not in its TabWidget. These empty shadows replace it, so TabHost runs the
 * framework's own code, as on a phone: the indicators sit in the TabWidget at the bottom of the main screen.
 */
package apphost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** Likewise for the tab specs, whose indicators the built-in shadow keeps to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
