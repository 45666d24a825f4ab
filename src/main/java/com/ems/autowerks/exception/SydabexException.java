/*
 * A checked exception that carries a message and an optional integer code. Constants for common
 * HTTP status values let callers compare against getCode.
 */
package com.ems.autowerks.exception;

public class SydabexException extends Exception {

    public static final int UNAUTHORIZED = 401;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int URL_NOT_FOUND = 404;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int REQUEST_TIME_OUT=408;
    public static final int BAD_REQUEST=400;
    
    public static final int SERVICE_UNAVAILABLE=503;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int HTTP_VERSION_NOT_SUPPORTED = 505;
    /**
     * Stays 0 when the one-argument constructor is used, so 0 means no code was given.
     */
    private int code = 0;
    public SydabexException(String message) {
        super(message);
    }

    public SydabexException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
