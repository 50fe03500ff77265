/*
 * Setters only; the SDK's generated models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

/** Stand-in: the request of CreateRole, sent as JSON. */
public class CreateRoleRequest {
    private String roleName;
    private String displayName;
    private String description;

    public CreateRoleRequest setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public CreateRoleRequest setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public CreateRoleRequest setDescription(String description) {
        this.description = description;
        return this;
    }
}
