package com.galvedex.news.vo;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One channel: id, name, icon URL and subscription status (1 subscribed, 0 not).
 */
public class SubItem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as text: it travels as the "id" String extra to ArticleListActivity.
     */
    private String id;
    private String name;
    private String imgUrl;
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
