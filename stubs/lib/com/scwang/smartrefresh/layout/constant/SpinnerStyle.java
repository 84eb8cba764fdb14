/* Stand-in for SmartRefreshLayout 1.1's SpinnerStyle (not served by the registry): how the header moves while pulled. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header slides in above the content and the content moves down with it. */
    Translate
}
