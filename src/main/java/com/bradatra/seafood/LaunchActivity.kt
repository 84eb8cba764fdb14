/*
 * Splash screen with no content layout and no toolbar: three seconds after onCreate it routes to
 * the main page and then finishes itself on the main thread.
 */
package com.bradatra.seafood

import android.os.Bundle
import com.bradatra.bradatra.base.base.BaseNullHstActivity
import com.bradatra.bradatra.common.base.ViewManager
import com.lib.router.navigation.RouterMain
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class LaunchActivity : BaseNullHstActivity() {

    override fun getContentLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bindUntilEvent drops the timer if the activity is destroyed first, so no navigation
        // happens after destroy.
        Flowable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .subscribe {
                    RouterMain.mainPage()
                    ViewManager.getInstance().finishActivity(this)
                }
    }

    override fun isShowToolbar(): Boolean {
        return false
    }


}
