package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to GetRole. */
public class GetRoleResponse extends ApiResponse<Map<String, Object>> {
}
