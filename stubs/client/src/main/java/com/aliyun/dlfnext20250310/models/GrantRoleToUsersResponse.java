package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to GrantRoleToUsers. */
public class GrantRoleToUsersResponse extends ApiResponse<Map<String, Object>> {
}
