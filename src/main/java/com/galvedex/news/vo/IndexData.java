/*
 * Holds the two lists inside the index response, ads under key hes and boards under key cls, and
 * prints itself as JSON.
 */
package com.galvedex.news.vo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndexData implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Neither list has a default, so each is null when its key is missing.
     */
    @SerializedName("hes")
    private List<Ad> ad;
    @SerializedName("cls")
    private List<BoardItem> boards;

    public List<BoardItem> getBoards() {
        return boards;
    }

    public void setBoards(List<BoardItem> boards) {
        this.boards = boards;
    }

    public List<Ad> getAd() {
        return ad;
    }

    public void setAd(List<Ad> ad) {
        this.ad = ad;
    }
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
