package com.galvedex.news.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One news article. Serializable only (not Parcelable), so it can travel as the "article" extra
 * and sit in the ACache page cache.
 */
public class Article implements Serializable {

    private static final long serialVersionUID = 1L;
    private String newsid;
    public String title;
    private String summary;
    private String url;
    private String img;
    private String keyword;
    /**
     * Epoch seconds as text.
     */
    public String pubtime;
    public String source;
    private String videoUrl;
    /**
     * "1" saved, "0" not saved.
     */
    private String store;
    /**
     * "1" liked, "2" disliked, anything else neutral.
     */
    private String pracis;
    private String height;
    private String width;
    private boolean ad;
    public boolean bigImg;
    /**
     * Empty by default, so an article without "imgUrls" shows as text only.
     */
    public List<String> imgUrls = new ArrayList<>();
    /**
     * Cover image of the detail page.
     */
    public String forceImg;

    public String getNewsid() {
        return newsid;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getSource() {
        return source;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getPracis() {
        return pracis;
    }

    public void setPracis(String pracis) {
        this.pracis = pracis;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public boolean isAd() {
        return ad;
    }

    /**
     * True unless height/width is below 1.2, the same test ArticleListActivity.group pairs by: a
     * width of "0" gives Infinity or NaN and counts as vertical (stands alone). A missing or
     * non-numeric size throws, as in group.
     */
    public boolean isVertical() {
        float rate = Float.valueOf(height) / Float.valueOf(width);
        return !(rate < 1.2);
    }
}
