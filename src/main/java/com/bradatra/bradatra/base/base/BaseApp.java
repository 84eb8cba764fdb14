/*
 * Application startup: after the base class's onCreate, initialises the Router and the UMConfigure
 * SDK, passing isDebug() both to Router.init and to the SDK's log switch.
 */
package com.bradatra.bradatra.base.base;

import com.bradatra.bradatra.common.base.BaseApplication;
import com.lib.router.core.Router;
import com.umeng.commonsdk.UMConfigure;

public class BaseApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        Router.init(this, isDebug());

        // 友盟初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        //调用此接口，所有umeng的网络请求数据都经过加密传输
        UMConfigure.setEncryptEnabled(true);
        // 友盟日志开关
        UMConfigure.setLogEnabled(isDebug());

    }
}
