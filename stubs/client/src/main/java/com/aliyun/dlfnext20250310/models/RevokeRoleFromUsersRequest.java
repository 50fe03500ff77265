/*
 * Setters only; SDK models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

import java.util.List;

/** Stand-in: the request of RevokeRoleFromUsers, sent as JSON. */
public class RevokeRoleFromUsersRequest {
    private String rolePrincipal;
    private List<String> userPrincipals;

    public RevokeRoleFromUsersRequest setRolePrincipal(String rolePrincipal) {
        this.rolePrincipal = rolePrincipal;
        return this;
    }

    public RevokeRoleFromUsersRequest setUserPrincipals(List<String> userPrincipals) {
        this.userPrincipals = userPrincipals;
        return this;
    }
}
