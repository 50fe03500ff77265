package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to DeleteRole. */
public class DeleteRoleResponse extends ApiResponse<Map<String, Object>> {
}
