/*
 * Unchecked exception that can be built with or without a message.
 */
package com.velvalia.angel.error;

public class AngelException extends RuntimeException {

    public AngelException() {
        super();
    }

    public AngelException(String message) {
        super(message);
    }
}
