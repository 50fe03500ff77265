package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to ListRoles. */
public class ListRolesResponse extends ApiResponse<Map<String, Object>> {
}
