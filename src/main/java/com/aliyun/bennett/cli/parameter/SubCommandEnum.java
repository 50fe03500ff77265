/*
 * Lists the action words that follow a command. fromString matches the stored string, not the
 * constant name, and ignores case, so LIST_USER is chosen by "list_users". An unknown word throws
 * IllegalArgumentException.
 */
package com.aliyun.bennett.cli.parameter;

public enum SubCommandEnum {

    HELP("help"),
    LIST("list"),
    GET("get"),
    CREATE("create"),
    ALTER("alter"),
    DROP("drop"),
    GET_SNAPSHOT("get_snapshot"),
    ROLLBACK("rollback"),
    LIST_BRANCHES("list_branches"),
    CREATE_BRANCH("create_branch"),
    FORWARD_BRANCH("forward_branch"),
    DROP_BRANCH("drop_branch"),
    MARK_DONE("mark_done"),
    LIST_USER("list_users"),
    GRANT_USERS("grant_users"),
    REVOKE_USERS("revoke_users"),
    LIST_ROLE("list_role"),
    GRANT("grant"),
    REVOKE("revoke"),
    GET_TOKEN("get_token");

    private final String value;

    SubCommandEnum(String value) {
        this.value = value;
    }

    public static SubCommandEnum fromString(String text) {
        for (SubCommandEnum cliObject : SubCommandEnum.values()) {
            if (cliObject.value.equalsIgnoreCase(text)) {
                return cliObject;
            }
        }
        throw new IllegalArgumentException("No command for value: " + text);
    }
}
