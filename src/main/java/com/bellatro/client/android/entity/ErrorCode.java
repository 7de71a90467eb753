/*
 * Maps backend codes to user messages. -1 means no result came back, two codes cover bad format
 * and already bound, and any other code is shown inside a generic failure text.
 */
package com.bellatro.client.android.entity;

/**
 * Texts for the backend's message codes.
 */
public final class ErrorCode {

    private ErrorCode() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case -1:
                return "服务器没有返回结果，请稍后重试。";
            case 1010001:
                return "格式不正确，请重新输入。";
            case 1010002:
                return "已被其他账号绑定，请重新输入。";
            default:
                // The code is shown in the text: 42 gives a message containing "（42）".
                return "操作失败（" + code + "），请稍后重试。";
        }
    }
}
