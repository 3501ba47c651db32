package com.galvedex.news.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search reply: the matching channels and the matching articles. Both lists are empty, not null,
 * when their keys are missing.
 */
public class SearchResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<SubItem> columns = new ArrayList<>();
    private List<Article> news = new ArrayList<>();

    public List<SubItem> getColumns() {
        return columns;
    }

    public List<Article> getNews() {
        return news;
    }
}
