/*
 * Setters only, unlike the SDK's generated models, which pair each setter with a getter.
 */
package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of ListPermissions, sent as JSON. */
public class ListPermissionsRequest {
    private String resourceType;
    private String database;
    private String table;
    private String principal;
    private Integer maxResults;
    private String pageToken;

    public ListPermissionsRequest setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public ListPermissionsRequest setDatabase(String database) {
        this.database = database;
        return this;
    }

    public ListPermissionsRequest setTable(String table) {
        this.table = table;
        return this;
    }

    public ListPermissionsRequest setPrincipal(String principal) {
        this.principal = principal;
        return this;
    }

    public ListPermissionsRequest setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public ListPermissionsRequest setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }
}
