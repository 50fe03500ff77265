package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of GetRole, sent as JSON. */
public class GetRoleRequest {
    private String rolePrincipal;

    public GetRoleRequest setRolePrincipal(String rolePrincipal) {
        this.rolePrincipal = rolePrincipal;
        return this;
    }
}
