package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of DeleteRole, sent as JSON. */
public class DeleteRoleRequest {
    private String rolePrincipal;

    public DeleteRoleRequest setRolePrincipal(String rolePrincipal) {
        this.rolePrincipal = rolePrincipal;
        return this;
    }
}
