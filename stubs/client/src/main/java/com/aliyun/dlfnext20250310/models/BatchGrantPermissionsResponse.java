package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to BatchGrantPermissions. */
public class BatchGrantPermissionsResponse extends ApiResponse<Map<String, Object>> {
}
