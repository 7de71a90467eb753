/*
 * Stand-in for the Weibo SDK (the SDK that registries serve has no such type): the listener of a
 * request.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException exception);
}
