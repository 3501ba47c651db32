/*
 * Result callback for a request, receiving a BaseVo subtype on success or a message on failure.
 */
package com.galvedex.news.httpclient;

import com.galvedex.news.vo.BaseVo;

public interface HttpRequestCallback<T extends BaseVo> {
    void onSuccess(T data);

    void onFailure(String message);
}
