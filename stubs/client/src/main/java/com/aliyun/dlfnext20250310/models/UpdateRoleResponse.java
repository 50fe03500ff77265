package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to UpdateRole. */
public class UpdateRoleResponse extends ApiResponse<Map<String, Object>> {
}
