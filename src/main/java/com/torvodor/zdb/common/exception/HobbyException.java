package com.torvodor.zdb.common.exception;

/**
 * Checked error of the common library. Callers pass (code, message, detail); the message keeps
 * the code and the detail when they are not empty.
 */
public class HobbyException extends Exception {

    public HobbyException(String code, String message, String detail) {
        super(compose(code, message, detail));
    }

    private static String compose(String code, String message, String detail) {
        StringBuilder text = new StringBuilder();
        if (code != null && code.length() > 0) {
            text.append('[').append(code).append("] ");
        }
        text.append(message == null ? "" : message);
        if (detail != null && detail.length() > 0) {
            text.append(" (").append(detail).append(')');
        }
        return text.toString();
    }
}
