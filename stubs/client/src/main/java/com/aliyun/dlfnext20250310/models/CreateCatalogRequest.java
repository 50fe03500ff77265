/*
 * Setters only; SDK models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: the request of CreateCatalog, sent as JSON. */
public class CreateCatalogRequest {
    private String name;
    private Map<String, String> options;

    public CreateCatalogRequest setName(String name) {
        this.name = name;
        return this;
    }

    public CreateCatalogRequest setOptions(Map<String, String> options) {
        this.options = options;
        return this;
    }
}
