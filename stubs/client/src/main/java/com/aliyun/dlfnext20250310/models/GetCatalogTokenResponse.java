package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to GetCatalogToken. */
public class GetCatalogTokenResponse extends ApiResponse<Map<String, Object>> {
}
