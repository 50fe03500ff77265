package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to CreateRole. */
public class CreateRoleResponse extends ApiResponse<Map<String, Object>> {
}
