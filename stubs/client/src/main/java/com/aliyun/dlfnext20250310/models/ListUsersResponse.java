package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to ListUsers. */
public class ListUsersResponse extends ApiResponse<Map<String, Object>> {
}
