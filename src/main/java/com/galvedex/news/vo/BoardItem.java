package com.galvedex.news.vo;

import java.io.Serializable;

/**
 * One home-screen board tile. The first board is pinned and drawn centered.
 */
public class BoardItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private boolean first;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFirst() {
        return first;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
