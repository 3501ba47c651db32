// Stand-in for the Sohu Changyan comment SDK's CyanException (not served): a failed comment request.
package com.sohu.cyan.android.sdk.exception;

/**
 * A failed request, with the SDK's error code and message.
 */
public class CyanException extends Exception {
    public int error_code;
    public String error_msg;

    public CyanException(int error_code, String error_msg) {
        super(error_msg);
        this.error_code = error_code;
        this.error_msg = error_msg;
    }
}
