/*
 * Turns the option map built from the command line into the typed values that commands need. Plain
 * getters return the raw string, or null when the key is absent. The checked getters throw
 * IllegalArgumentException when a required entry is missing or blank. Entries that hold JSON are
 * parsed with RESTApi's shared ObjectMapper into Paimon schema, change, view, function and
 * permission types, so callers must handle JsonProcessingException. Keys come from
 * SubCommandParamsEnum, and some are shared: "schema" feeds both the table and view schema
 * readers, and "changes" feeds the table, view and function change readers.
 */
package com.aliyun.bennett.cli.parameter;

import static com.aliyun.bennett.cli.parameter.SubCommandParamsEnum.*;

import com.aliyun.dlfnext20250310.models.Permission;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.paimon.catalog.Identifier;
import org.apache.paimon.function.Function;
import org.apache.paimon.function.FunctionChange;
import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.rest.responses.GetFunctionResponse;
import org.apache.paimon.schema.Schema;
import org.apache.paimon.schema.SchemaChange;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.JsonProcessingException;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.type.TypeReference;
import org.apache.paimon.table.Instant;
import org.apache.paimon.view.ViewChange;
import org.apache.paimon.view.ViewSchema;

public class CliCommandParameters {

    private final Map<String, String> paramsMap;

    public CliCommandParameters(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public String fullName() {
        return paramsMap.get(FULL_NAME_NAME.val());
    }

    /**
     * Unlike the plain getters, this requires the catalog to be present and to hold a
     * non-whitespace character, so a value of "  " counts as empty and throws.
     */
    public String catalogName() {
        String catalogName = null;
        if (paramsMap.containsKey(CATALOG_NAME.val())) {
            catalogName = paramsMap.get(CATALOG_NAME.val());
        }
        if (catalogName == null || catalogName.trim().isEmpty()) {
            throw new IllegalArgumentException("catalog is required and cannot be null or empty");
        }
        return catalogName;
    }

    /**
     * Takes the text before the first dot of full_name, so "c.db.t" yields "c". The split limit of
     * 2 leaves the rest in one piece, and a name with no dot yields the whole name.
     */
    public String catalogNameFromFullName() {
        String catalogName = null;
        if (paramsMap.containsKey(FULL_NAME_NAME.val())) {
            catalogName = paramsMap.get(FULL_NAME_NAME.val()).split("\\.", 2)[0];
        }
        if (catalogName == null || catalogName.trim().isEmpty()) {
            throw new IllegalArgumentException("full_name is required and cannot be null or empty");
        }
        return catalogName;
    }

    /**
     * Unchecked: this returns null when the key is absent and passes blank text through;
     * validateAndGetDatabaseName() applies the check.
     */
    public String databaseName() {
        return paramsMap.get(DATABASE_NAME.val());
    }

    /**
     * Validates input parameter, and checks it's not null or empty.
     */
    public String validateAndGetDatabaseName() {
        String databaseName = null;
        if (paramsMap.containsKey(DATABASE_NAME.val())) {
            databaseName = paramsMap.get(DATABASE_NAME.val());
        }
        if (databaseName == null || databaseName.trim().isEmpty()) {
            throw new IllegalArgumentException("database is required and cannot be null or empty");
        }
        return databaseName;
    }

    /**
     * Requires full_name in "catalog.database" form, so "c.db" gives catalog "c" and database
     * "db". A value without a dot makes the DatabaseFullName constructor throw before the check
     * below runs.
     */
    public DatabaseFullName databaseFullName() {
        DatabaseFullName databaseFullName = null;
        if (paramsMap.containsKey(FULL_NAME_NAME.val())) {
            databaseFullName = new DatabaseFullName(paramsMap.get(FULL_NAME_NAME.val()));
        }
        if (databaseFullName == null
                || databaseFullName.databaseName() == null
                || databaseFullName.databaseName().trim().isEmpty()) {
            throw new IllegalArgumentException("database name is required and cannot be null or empty");
        }
        return databaseFullName;
    }

    /**
     * Unchecked: with no full_name, the IdentifierFullName constructor receives null;
     * validateAndGetIdentifierFullName() guards against that.
     */
    public IdentifierFullName identifierFullName() {
        return new IdentifierFullName(paramsMap.get(FULL_NAME_NAME.val()));
    }

    /**
     * This builds the name through identifierFullName() only when full_name is present, then
     * requires the parsed identifier to have a non-blank full name. A missing key therefore ends
     * in IllegalArgumentException here.
     */
    public IdentifierFullName validateAndGetIdentifierFullName() {
        IdentifierFullName identifierFullName = null;
        if (paramsMap.containsKey(FULL_NAME_NAME.val())) {
            identifierFullName = identifierFullName();
        }
        if (identifierFullName == null
                || identifierFullName.identifier() == null
                || identifierFullName.identifier().getFullName().trim().isEmpty()) {
            throw new IllegalArgumentException("full_name is required and cannot be null or empty");
        }
        return identifierFullName;
    }

    /**
     * An absent key gives null, so callers can tell "not given" apart from a number. "20" gives
     * 20, while "abc" makes parseInt throw NumberFormatException.
     */
    public Integer maxResults() {
        return Optional.ofNullable(paramsMap.get(MAX_RESULTS_NAME.val()))
                .map(Integer::parseInt)
                .orElse(null);
    }

    /**
     * Reads the same entry as maxResults() but returns it unparsed, so a non-numeric value does
     * not throw here.
     */
    public String maxResultsStr() {
        return paramsMap.get(MAX_RESULTS_NAME.val());
    }

    public String pageToken() {
        return paramsMap.get(PAGE_TOKEN_NAME.val());
    }

    /**
     * Reads a JSON array such as ["a","b"]; unlike the checked getters, it does not test whether
     * the key is present.
     */
    public List<String> removals() throws JsonProcessingException {
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(REMOVALS_NAME.val()), List.class);
    }

    /**
     * Reads a JSON object such as {"k":"v"} into a one-entry map; options() below parses its own
     * key the same way.
     */
    public Map<String, String> updates() throws JsonProcessingException {
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(UPDATES_NAME.val()), Map.class);
    }

    public Map<String, String> options() throws JsonProcessingException {
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(OPTIONS_NAME.val()), Map.class);
    }

    /**
     * JSON that is present but unreadable throws JsonProcessingException. The literal JSON null
     * parses to null and is then reported as missing by the check below.
     */
    public Schema tableSchema() throws JsonProcessingException {
        Schema schema = null;
        if (paramsMap.containsKey(SCHEMA_NAME.val())) {
            schema = RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(SCHEMA_NAME.val()), Schema.class);
        }
        if (schema == null) {
            throw new IllegalArgumentException("schema is required and cannot be null or empty");
        }
        return schema;
    }

    /**
     * The "changes" entry is shared with viewChanges() and functionChanges(); the element type
     * chosen here decides how it is read, so each command must call the getter that matches its
     * object.
     */
    public List<SchemaChange> tableSchemaChanges() throws JsonProcessingException {
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(SCHEMA_CHANGES_NAME.val()),
                new TypeReference<List<SchemaChange>>() {});
    }

    /**
     * Follows the same pattern as tableSchema(): an absent key and JSON null both end in
     * IllegalArgumentException.
     */
    public Instant tableRollbackInstant() throws JsonProcessingException {
        Instant instant = null;
        if (paramsMap.containsKey(TABLE_ROLLBACK_INSTANT_NAME.val())) {
            instant = RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(TABLE_ROLLBACK_INSTANT_NAME.val()), Instant.class);
        }
        if (instant == null) {
            throw new IllegalArgumentException("instant is required and cannot be null or empty");
        }
        return instant;
    }

    public String branch() {
        return paramsMap.get(BRANCH_NAME.val());
    }

    public String fromTag() {
        return paramsMap.get(FROM_TAG_NAME.val());
    }

    /**
     * Parses the separate "identifier" key directly, with no catalog prefix stripped as
     * identifierFullName() does.
     */
    public Identifier identifier() {
        return Identifier.fromString(paramsMap.get(IDENTIFIER_NAME.val()));
    }

    /**
     * Expects a JSON array of objects, so [{"p":"1"},{"p":"2"}] gives a list of two maps.
     */
    public List<Map<String, String>> partitions() throws JsonProcessingException {
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(PARTITIONS_NAME.val()),
                new TypeReference<List<Map<String, String>>>() {});
    }

    /**
     * Reads the same "schema" key as tableSchema() but does not check for absence or JSON null.
     */
    public ViewSchema viewSchema() throws JsonProcessingException {
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(SCHEMA_NAME.val()), ViewSchema.class);
    }

    public List<ViewChange> viewChanges() throws JsonProcessingException {
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(SCHEMA_CHANGES_NAME.val()),
                new TypeReference<List<ViewChange>>() {});
    }

    /**
     * Function is an interface, so the JSON is read in the form that function get prints and named
     * by full_name.
     */
    public Function function() throws JsonProcessingException {
        // Needs both the function and full_name entries: toFunction attaches the identifier taken
        // from the part of full_name after its catalog.
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(FUNCTION_NAME.val()), GetFunctionResponse.class)
                .toFunction(identifierFullName().identifier());
    }

    public List<FunctionChange> functionChanges() throws JsonProcessingException {
        return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(SCHEMA_CHANGES_NAME.val()),
                new TypeReference<List<FunctionChange>>() {});
    }

    public String roleName() {
        return paramsMap.get(ROLE_NAME_NAME.val());
    }

    public String rolePrincipal() {
        return paramsMap.get(ROLE_PRINCIPAL_NAME.val());
    }

    public String displayName() {
        return paramsMap.get(DISPLAY_NAME_NAME.val());
    }

    public String description() {
        return paramsMap.get(DESCRIPTION_NAME.val());
    }

    /**
     * Returns null rather than throwing when the key is absent, so callers must read null as "not
     * given"; an empty JSON array gives an empty list.
     */
    public List<String> userPrincipals() throws JsonProcessingException {
        if(paramsMap.containsKey(USER_PRINCIPALS_NAME.val())) {
            return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(USER_PRINCIPALS_NAME.val()), new TypeReference<List<String>>() {});
        }
        return null;
    }

    public String userName() {
        return paramsMap.get(USER_NAME_NAME.val());
    }

    public String userType() {
        return paramsMap.get(USER_TYPE_NAME.val());
    }

    public String userPrincipal() {
        return paramsMap.get(USER_PRINCIPAL_NAME.val());
    }

    public String tableName() {
        return paramsMap.get(TABLE_NAME.val());
    }

    public String resourceType() {
        return paramsMap.get(RESOURCE_TYPE_NAME.val());
    }

    public String principal() {
        return paramsMap.get(PRINCIPAL_NAME.val());
    }

    /**
     * Applies the same absent-means-null rule as userPrincipals(), with each array element bound
     * to a Permission by Jackson.
     */
    public List<Permission> permissions() throws JsonProcessingException {
        if(paramsMap.containsKey(PERMISSIONS_NAME.val())) {
            return RESTApi.OBJECT_MAPPER.readValue(paramsMap.get(PERMISSIONS_NAME.val()),
                    new TypeReference<List<Permission>>() {});
        }
        return null;
    }
}
