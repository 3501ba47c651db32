// Stand-in for the Sohu Changyan comment SDK's CyanRequestListener (not served): the answer to one request.
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * Exactly one of the two methods is called, later, on the main thread.
 */
public interface CyanRequestListener<T> {
    void onRequestSucceeded(T data);

    void onRequestFailed(CyanException e);
}
