package com.td.framework.mvp.view;

import com.td.framework.biz.NetError;

/**
 * What a presenter reports back to its screen.
 */
public interface BaseView {
    /**
     * A request has finished.
     */
    void complete(String msg);

    /**
     * A request failed; the error carries the message to show.
     */
    void onFail(NetError error);

    /**
     * The server refused a post; msg is its message.
     */
    default void postFail(String msg) {
    }
}
