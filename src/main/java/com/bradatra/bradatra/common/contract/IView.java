package com.bradatra.bradatra.common.contract;

import android.content.Context;

import com.bradatra.bradatra.common.utils.ApiError;

/**
 * View side of a contract. Requests report their start, end and failure through it.
 *
 * @param <P> the presenter that drives this view
 */
public interface IView<P> {

    /**
     * The context of the view: the activity itself, or the fragment's context.
     */
    Context getContext();

    void onShowStart();

    void onShowCompleted();

    void onShowError(ApiError error);
}
