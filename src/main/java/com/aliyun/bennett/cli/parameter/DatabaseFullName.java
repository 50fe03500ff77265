/*
 * Splits a full name at its first dot, so "c.db.x" gives catalog "c" and database "db.x". A name
 * with no dot throws when index 1 is read.
 */
package com.aliyun.bennett.cli.parameter;

/**
 * catalogName.databaseName
 */
public class DatabaseFullName {
    private String catalogName;
    private String databaseName;

    public DatabaseFullName(String fullName) {
        String[] resources = fullName.split("\\.", 2);
        this.catalogName = resources[0];
        this.databaseName = resources[1];
    }

    public String catalogName() {
        return catalogName;
    }

    public String databaseName() {
        return databaseName;
    }
}
