package com.bradatra.bradatra.common.base;

/**
 * A page that can be shown as a tab: its fragment and its tab title.
 */
public interface IFragmentDelegate {

    BaseFragment getFragmentInstance();

    String getTitle();
}
