/*
 * Stand-in for the Weibo SDK (not served by any registry): the exception its requests report.
 */
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {

    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
