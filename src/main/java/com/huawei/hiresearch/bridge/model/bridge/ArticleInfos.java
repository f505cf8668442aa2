/*
 * Pairs a count with a list of loosely typed article records. Each record is a string-keyed map
 * whose values are left as Object for the caller to cast.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;
import java.util.Map;

/**
 * A page of articles.
 */
public class ArticleInfos {
    /**
     * Set separately from the list, so nothing here ties it to articles.size().
     */
    private int total;

    private List<Map<String, Object>> articles;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Map<String, Object>> getArticles() {
        return articles;
    }

    public void setArticles(List<Map<String, Object>> articles) {
        this.articles = articles;
    }
}
