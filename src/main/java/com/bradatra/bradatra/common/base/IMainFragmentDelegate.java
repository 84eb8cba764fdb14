package com.bradatra.bradatra.common.base;

/**
 * A page of the main screen's bottom tabs.
 */
public interface IMainFragmentDelegate extends IFragmentDelegate {

    /**
     * Drawable of the tab's icon.
     */
    int getTabIcon();

    /**
     * Position key: tabs are shown in ascending order of this value.
     */
    int sort();
}
