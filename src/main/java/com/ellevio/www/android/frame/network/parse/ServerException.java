package com.ellevio.www.android.frame.network.parse;

/**
 * A reply whose status is not 200: the status and msg of the envelope.
 */
public class ServerException extends RuntimeException {
    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
