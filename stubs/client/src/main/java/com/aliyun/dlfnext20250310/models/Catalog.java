package com.aliyun.dlfnext20250310.models;

import java.util.Map;

/** Stand-in: a catalog as the stand-in server answers it. */
public class Catalog {
    public String id;
    public String name;
    public Map<String, String> options;

    public String getId() {
        return id;
    }
}
