/*
 * Stand-in for the Weibo SDK (the SDK that registries serve has no such type): the exception its
 * requests report.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }
}
