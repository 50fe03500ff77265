/*
 * Setters only; SDK models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

import java.util.List;

/** Stand-in: the request of GrantRoleToUsers, sent as JSON. */
public class GrantRoleToUsersRequest {
    private String rolePrincipal;
    private List<String> userPrincipals;

    public GrantRoleToUsersRequest setRolePrincipal(String rolePrincipal) {
        this.rolePrincipal = rolePrincipal;
        return this;
    }

    public GrantRoleToUsersRequest setUserPrincipals(List<String> userPrincipals) {
        this.userPrincipals = userPrincipals;
        return this;
    }
}
