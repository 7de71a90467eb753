/*
 * Stand-in for the Weibo SDK (not served by any registry): the listener of a request.
 */
package com.sina.weibo.sdk.net;

public interface d_2 {

    void onComplete(String response);

    void onWeiboException(com.sina.weibo.sdk.c.c_2 exception);
}
