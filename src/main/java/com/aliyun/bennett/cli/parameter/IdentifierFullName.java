/*
 * Splits a full name at its first dot into a catalog name and an Identifier parsed from the rest,
 * so "c.db.t" gives "c" and Identifier.fromString("db.t"). The name needs at least one dot.
 */
package com.aliyun.bennett.cli.parameter;

import org.apache.paimon.catalog.Identifier;

/**
 * catalogName.databaseName.TableName
 */
public class IdentifierFullName {
    private String catalogName;
    private Identifier identifier;

    public IdentifierFullName(String fullName) {
        String[] resources = fullName.split("\\.", 2);
        this.catalogName = resources[0];
        this.identifier = Identifier.fromString(resources[1]);
    }

    public String catalogName() {
        return catalogName;
    }

    public Identifier identifier() {
        return identifier;
    }
}
