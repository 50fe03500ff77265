/*
 * Setters only, unlike the SDK's generated models, which also have getters.
 */
package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of ListUsers, sent as JSON. */
public class ListUsersRequest {
    private String userName;
    private String type;
    private Integer maxResults;
    private String pageToken;

    public ListUsersRequest setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public ListUsersRequest setType(String type) {
        this.type = type;
        return this;
    }

    public ListUsersRequest setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public ListUsersRequest setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }
}
