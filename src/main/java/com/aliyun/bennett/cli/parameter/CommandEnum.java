/*
 * Names the first-level objects a command can act on. fromString matches the typed word
 * case-insensitively, so "Table" gives TABLE, and an unknown word throws IllegalArgumentException.
 */
package com.aliyun.bennett.cli.parameter;

public enum CommandEnum {

    ROLE("role"),
    USER("user"),
    PERMISSION("permission"),
    CATALOG("catalog"),
    DATABASE("database"),
    TABLE("table"),
    PARTITION("partition"),
    VIEW("view"),
    FUNCTION("function");

    private final String value;

    CommandEnum(String value) {
        this.value = value;
    }

    public static CommandEnum fromString(String text) {
        for (CommandEnum cliObject : CommandEnum.values()) {
            if (cliObject.value.equalsIgnoreCase(text)) {
                return cliObject;
            }
        }
        throw new IllegalArgumentException("No command for value: " + text);
    }
}
