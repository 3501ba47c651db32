package com.galvedex.news.vo;

/**
 * JPush extra payload that opens an article. url arrives percent-encoded.
 */
public class Message {

    private String url;
    /**
     * Text, since NewsDetailCommentActivity reads the "id" extra with getStringExtra.
     */
    private String id;
    private String title;
    private String videoUrl;

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
