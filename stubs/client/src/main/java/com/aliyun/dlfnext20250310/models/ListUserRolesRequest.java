/*
 * Setters only; the SDK's generated models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of ListUserRoles, sent as JSON. */
public class ListUserRolesRequest {
    private String userPrincipal;
    private Integer maxResults;
    private String pageToken;

    public ListUserRolesRequest setUserPrincipal(String userPrincipal) {
        this.userPrincipal = userPrincipal;
        return this;
    }

    public ListUserRolesRequest setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public ListUserRolesRequest setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }
}
