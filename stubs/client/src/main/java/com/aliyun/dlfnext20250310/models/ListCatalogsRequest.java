/*
 * Setters only; SDK models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of ListCatalogs, sent as JSON. */
public class ListCatalogsRequest {
    private Integer maxResults;
    private String pageToken;

    public ListCatalogsRequest setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public ListCatalogsRequest setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }
}
