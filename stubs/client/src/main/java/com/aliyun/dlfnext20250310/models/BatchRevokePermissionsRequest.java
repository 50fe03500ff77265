package com.aliyun.dlfnext20250310.models;

import java.util.List;

/** Stand-in: the request of BatchRevokePermissions, sent as JSON. */
public class BatchRevokePermissionsRequest {
    private List<Permission> permissions;

    public BatchRevokePermissionsRequest setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
        return this;
    }
}
