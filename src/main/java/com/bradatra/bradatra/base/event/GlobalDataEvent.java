/*
 * Wraps one GlobalData reference, set at construction and returned unchanged by its getter.
 */
package com.bradatra.bradatra.base.event;

import com.lib.beans.GlobalData;

public class GlobalDataEvent {
    GlobalData mGlobalData;


    public GlobalDataEvent(GlobalData globalData) {
        mGlobalData = globalData;
    }

    public GlobalData getGlobalData() {
        return mGlobalData;
    }
}
