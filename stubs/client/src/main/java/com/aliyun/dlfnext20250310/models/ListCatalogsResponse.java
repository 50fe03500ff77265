package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the answer to ListCatalogs. */
public class ListCatalogsResponse extends ApiResponse<Map<String, Object>> {
}
