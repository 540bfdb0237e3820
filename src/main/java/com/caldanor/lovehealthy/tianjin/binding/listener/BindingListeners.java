package com.caldanor.lovehealthy.tianjin.binding.listener;

import android.view.View;

/**
 * A click listener of a binding class: each click goes to the binding's ClickHandler with the
 * source id the binding gave it.
 */
public final class BindingListeners implements View.OnClickListener {

    private final ClickHandler mListener;
    private final int mSourceId;

    public BindingListeners(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
