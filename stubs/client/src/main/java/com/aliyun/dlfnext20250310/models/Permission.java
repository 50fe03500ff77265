package com.aliyun.dlfnext20250310.models;

/** Stand-in: one grant of access on a resource of a catalog to a principal. */
public class Permission {
    public String principal;
    public String resourceType;
    public String database;
    public String table;
    public String access;
}
