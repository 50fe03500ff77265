package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to ListRoleUsers. */
public class ListRoleUsersResponse extends ApiResponse<Map<String, Object>> {
}
