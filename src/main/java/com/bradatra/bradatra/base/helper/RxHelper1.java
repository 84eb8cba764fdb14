package com.bradatra.bradatra.base.helper;

import com.bradatra.bradatra.base.entities.Response;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

/**
 * RxHelper's threading and unwrapping in one, ending with the activity's DESTROY.
 */
public final class RxHelper1 {

    private RxHelper1() {
    }

    public static <T> FlowableTransformer<Response<T>, T> handleResult(final LifecycleProvider<ActivityEvent> provider) {
        return new FlowableTransformer<Response<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<Response<T>> upstream) {
                return upstream.compose(RxHelper.<T>main())
                        .compose(RxHelper.<T>handleResult())
                        .compose(provider.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }
}
