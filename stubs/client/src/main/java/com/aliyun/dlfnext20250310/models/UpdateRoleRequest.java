/*
 * Setters only; the SDK's generated models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of UpdateRole, sent as JSON. */
public class UpdateRoleRequest {
    private String rolePrincipal;
    private String displayName;
    private String description;

    public UpdateRoleRequest setRolePrincipal(String rolePrincipal) {
        this.rolePrincipal = rolePrincipal;
        return this;
    }

    public UpdateRoleRequest setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public UpdateRoleRequest setDescription(String description) {
        this.description = description;
        return this;
    }
}
