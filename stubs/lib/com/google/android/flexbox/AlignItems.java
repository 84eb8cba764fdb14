/* Stand-in for Flexbox 1.0's AlignItems (not served by the registry for android.support): how items sit in their line. */
package com.google.android.flexbox;

public interface AlignItems {
    /** Items keep their height and sit at the top of the line. */
    int FLEX_START = 0;
    /** Items are stretched to the height of the tallest item of their line. */
    int STRETCH = 4;
}
