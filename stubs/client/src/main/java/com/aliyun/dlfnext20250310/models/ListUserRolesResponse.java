package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to ListUserRoles. */
public class ListUserRolesResponse extends ApiResponse<Map<String, Object>> {
}
