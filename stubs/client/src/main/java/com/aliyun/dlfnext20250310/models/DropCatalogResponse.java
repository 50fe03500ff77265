package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to DropCatalog. */
public class DropCatalogResponse extends ApiResponse<Map<String, Object>> {
}
