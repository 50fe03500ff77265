/*
 * Setters only; the SDK's generated models also have getters.
 */
package com.aliyun.dlfnext20250310.models;

import java.util.List;
import java.util.Map;

/** Stand-in: the request of AlterCatalog, sent as JSON. */
public class AlterCatalogRequest {
    private List<String> removals;
    private Map<String, String> updates;

    public AlterCatalogRequest setRemovals(List<String> removals) {
        this.removals = removals;
        return this;
    }

    public AlterCatalogRequest setUpdates(Map<String, String> updates) {
        this.updates = updates;
        return this;
    }
}
