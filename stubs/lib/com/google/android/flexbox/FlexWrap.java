/* Stand-in for Flexbox 1.0's FlexWrap (not served by the registry for android.support): whether items wrap to new lines. */
package com.google.android.flexbox;

public interface FlexWrap {
    /** All items on one line. */
    int NOWRAP = 0;
    /** Items that do not fit start a new line below. */
    int WRAP = 1;
}
