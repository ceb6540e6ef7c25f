/*
 * Checked exception with no fields of its own; each of its four constructors forwards its optional
 * message and cause unchanged to Exception.
 */
package com.zalrarex.juju.api.exception;

/**
 * 未接收处理异常
 *
 */
public class NotReceiveException extends Exception {
    public NotReceiveException() {
    }

    public NotReceiveException(String detailMessage) {
        super(detailMessage);
    }

    public NotReceiveException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NotReceiveException(Throwable throwable) {
        super(throwable);
    }

}
