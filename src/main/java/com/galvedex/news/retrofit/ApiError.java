/*
 * An unchecked Throwable, since it extends Error, that carries a numeric code along with its
 * message.
 */
package com.galvedex.news.retrofit;

public class ApiError extends Error {
    public int code;
    public ApiError(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
