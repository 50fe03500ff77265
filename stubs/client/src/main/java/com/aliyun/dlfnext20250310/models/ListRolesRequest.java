/*
 * Setters only; the SDK's generated models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of ListRoles, sent as JSON. */
public class ListRolesRequest {
    private Integer maxResults;
    private String pageToken;
    private String roleName;

    public ListRolesRequest setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public ListRolesRequest setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }

    public ListRolesRequest setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }
}
