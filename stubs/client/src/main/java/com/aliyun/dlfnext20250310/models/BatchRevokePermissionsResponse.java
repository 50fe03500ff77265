package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to BatchRevokePermissions. */
public class BatchRevokePermissionsResponse extends ApiResponse<Map<String, Object>> {
}
