/*
 * Generic server response envelope holding status, message, success flag and typed data; toString
 * renders it as JSON with Gson.
 */
package com.galvedex.news.pj;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {

    public String status;
    public String msg;
    public String success;
    public T data;
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
