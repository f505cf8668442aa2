/*
 * Wraps one list of article-type records, each a string-keyed map of untyped values. The list
 * stays null until setArticleTypes is called.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;
import java.util.Map;

/**
 * The article types of a study.
 */
public class ArticleTypesRet {
    private List<Map<String, Object>> articleTypes;

    public List<Map<String, Object>> getArticleTypes() {
        return articleTypes;
    }

    public void setArticleTypes(List<Map<String, Object>> articleTypes) {
        this.articleTypes = articleTypes;
    }
}
