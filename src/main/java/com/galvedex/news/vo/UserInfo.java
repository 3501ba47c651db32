/*
 * Serializable holder of the user's uid, name and phone, read through getters; toString renders it
 * as Gson JSON.
 */
package com.galvedex.news.vo;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The logged-in user. AppApplication keeps it in ACache under "userinfo".
 */
public class UserInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets a stored copy be read back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String uid;
    private String username;
    private String phone;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
