package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to RevokeRoleFromUsers. */
public class RevokeRoleFromUsersResponse extends ApiResponse<Map<String, Object>> {
}
