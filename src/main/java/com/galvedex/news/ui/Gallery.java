package com.galvedex.news.ui;

/**
 * Payload of the page's JS bridge call gallery(json): which is the URL of the tapped picture and
 * urls lists every picture of the article with its caption.
 */
public class Gallery {

    private String which;
    private UrlItem[] urls;

    public String getWhich() {
        return which;
    }

    public UrlItem[] getUrls() {
        return urls;
    }

    /**
     * One picture: its URL and caption.
     */
    public static class UrlItem {

        private String url;
        private String des;

        public String getUrl() {
            return url;
        }

        public String getDes() {
            return des;
        }
    }
}
