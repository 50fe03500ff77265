package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to ListPermissions. */
public class ListPermissionsResponse extends ApiResponse<Map<String, Object>> {
}
