/*
 * Supplies Flowable transformers for replies wrapped in Response. One moves the subscription to
 * the io scheduler and delivery to the main thread. One turns a failed reply into an ApiError and
 * a successful one into its data. The third chains both and ends the stream at the activity's
 * DESTROY event.
 */
package com.bradatra.bradatra.base.helper;

import com.bradatra.bradatra.base.entities.Response;
import com.bradatra.bradatra.common.utils.ApiError;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for the API's replies: main() requests on the io threads and answers on the main
 * thread; handleResult() unwraps the reply's data, or fails with the server's code and message.
 */
public final class RxHelper {

    /**
     * Only the static factories are meant to be used.
     */
    private RxHelper() {
    }

    public static <T> FlowableTransformer<Response<T>, Response<T>> main() {
        return new FlowableTransformer<Response<T>, Response<T>>() {
            @Override
            public Publisher<Response<T>> apply(Flowable<Response<T>> upstream) {
                // subscribeOn runs the request on io threads, and observeOn delivers its results
                // and errors on the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> FlowableTransformer<Response<T>, T> handleResult() {
        return new FlowableTransformer<Response<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<Response<T>> upstream) {
                return upstream.flatMap(new Function<Response<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(Response<T> response) {
                        // A failed reply ends the stream with an ApiError carrying the state's
                        // code and message, so subscribers receive it in onError.
                        if (!response.isSuccess()) {
                            return Flowable.error(new ApiError(response.getState().getCode(), response.getState().getMsg()));
                        }
                        // A successful reply with null data completes without emitting, so onNext
                        // is never called for it.
                        return response.getData() == null ? Flowable.<T>empty() : Flowable.just(response.getData());
                    }
                });
            }
        };
    }

    /**
     * main() and handleResult() in one, ending with the activity's DESTROY.
     */
    public static <T> FlowableTransformer<Response<T>, T> handleResult(final LifecycleProvider<ActivityEvent> provider) {
        return new FlowableTransformer<Response<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<Response<T>> upstream) {
                // The lifecycle binding comes last, so the unwrapped values stop when the activity
                // is destroyed.
                return upstream.compose(RxHelper.<T>main())
                        .compose(RxHelper.<T>handleResult())
                        .compose(provider.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }
}
