package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to CreateCatalog. */
public class CreateCatalogResponse extends ApiResponse<Map<String, Object>> {
}
