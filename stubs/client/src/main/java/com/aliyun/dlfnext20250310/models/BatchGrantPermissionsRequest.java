package com.aliyun.dlfnext20250310.models;

import java.util.List;

/** Stand-in: the request of BatchGrantPermissions, sent as JSON. */
public class BatchGrantPermissionsRequest {
    private List<Permission> permissions;

    public BatchGrantPermissionsRequest setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
        return this;
    }
}
