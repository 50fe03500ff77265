package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to AlterCatalog. */
public class AlterCatalogResponse extends ApiResponse<Map<String, Object>> {
}
