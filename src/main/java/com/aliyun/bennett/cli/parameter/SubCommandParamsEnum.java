/*
 * Defines every named parameter the command line accepts, each as a long option name plus help
 * text. CliParameters registers all constants as "--name value" options, and CliCommandParameters
 * looks entries up by val(), so this string is both what users type and the map key.
 */
package com.aliyun.bennett.cli.parameter;

public enum SubCommandParamsEnum {
    CATALOG_NAME("catalog", "The name of the catalog."),
    DATABASE_NAME("database", "The name of the database."),
    MAX_RESULTS_NAME("max_results", "The size of the result"),
    PAGE_TOKEN_NAME("page_token", "The token for page result"),
    FULL_NAME_NAME("full_name", "The full name of the object"),
    OPTIONS_NAME("options", "The options of the object"),
    REMOVALS_NAME("removals", "The removals of the options"),
    UPDATES_NAME("updates", "The updates of the options"),
    SCHEMA_NAME("schema", "The schema of the object"),
    SCHEMA_CHANGES_NAME("changes", "The changes of the object"),
    TABLE_ROLLBACK_INSTANT_NAME("instant", "The instant of table rollback"),
    BRANCH_NAME("branch", "The name of the branch"),
    FROM_TAG_NAME("from_tag", "The name of from tag"),
    IDENTIFIER_NAME("identifier", "The identifier of the object"),
    PARTITIONS_NAME("partitions", "The partitions"),
    FUNCTION_NAME("function", "The function"),
    ROLE_NAME_NAME("role_name", "The name of role"),
    ROLE_PRINCIPAL_NAME("role_principal", "The role principal"),
    DISPLAY_NAME_NAME("display_name", "The display name of role"),
    DESCRIPTION_NAME("description","The description of the object"),
    USER_PRINCIPALS_NAME("user_principals", "The user principals"),
    USER_NAME_NAME("user_name", "The user name"),
    USER_TYPE_NAME("user_type", "The user type"),
    USER_PRINCIPAL_NAME("user_principal", "The user principal"),
    TABLE_NAME("table", "The name of the table"),
    PRINCIPAL_NAME("principal", "The principal name"),
    RESOURCE_TYPE_NAME("resource_type", "The resource type name"),
    PERMISSIONS_NAME("permissions", "The permissions")
    ;

    /**
     * Must stay distinct across constants, since both the option set and the parameter map are
     * keyed by it; renaming one changes what users type.
     */
    private final String value;
    private final String helpMessage;

    SubCommandParamsEnum(String value, String helpMessage) {
        this.value = value;
        this.helpMessage = helpMessage;
    }

    public String val() {
        return value;
    }

    public String getHelpMessage() {
        return helpMessage;
    }

    /**
     * Looks up by option name ignoring case, so "FULL_NAME" and "full_name" both give
     * FULL_NAME_NAME; unknown text throws IllegalArgumentException.
     */
    public static SubCommandParamsEnum fromString(String text) {
        for (SubCommandParamsEnum cliParam : SubCommandParamsEnum.values()) {
            if (cliParam.value.equalsIgnoreCase(text)) {
                return cliParam;
            }
        }
        throw new IllegalArgumentException("No enum constant for value: " + text);
    }

    /**
     * Returns the option name rather than the constant name, so printing shows "max_results"
     * instead of "MAX_RESULTS_NAME".
     */
    @Override
    public String toString() {
        return value;
    }
}
