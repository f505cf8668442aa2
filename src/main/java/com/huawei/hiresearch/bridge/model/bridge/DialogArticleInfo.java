/*
 * Wraps one list of article records, each a string-keyed map whose values stay untyped. The list
 * is null until set.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;
import java.util.Map;

/**
 * The articles shown in a dialog.
 */
public class DialogArticleInfo {
    private List<Map<String, Object>> articles;

    public List<Map<String, Object>> getArticles() {
        return articles;
    }

    public void setArticles(List<Map<String, Object>> articles) {
        this.articles = articles;
    }
}
