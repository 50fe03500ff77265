/*
 * Setters only; the SDK's generated models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of ListRoleUsers, sent as JSON. */
public class ListRoleUsersRequest {
    private String rolePrincipal;
    private Integer maxResults;
    private String pageToken;

    public ListRoleUsersRequest setRolePrincipal(String rolePrincipal) {
        this.rolePrincipal = rolePrincipal;
        return this;
    }

    public ListRoleUsersRequest setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public ListRoleUsersRequest setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }
}
