package com.aliyun.dlfnext20250310.models;

/** Stand-in: the answer to GetCatalog. */
public class GetCatalogResponse extends ApiResponse<Catalog> {
}
