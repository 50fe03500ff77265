/*
 * Runs database sub-commands through a Paimon RESTApi bound to a single catalog, using the
 * dispatch in MetaCommandHandler.handle. list takes the catalog from --catalog. The other
 * sub-commands take both the catalog and the database from --full_name, written
 * catalogName.databaseName as in the usage text. Write calls print a success line only after the
 * API call returns. Any exception from the API skips that line and is handled by DlfCli.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.DatabaseFullName;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;

import java.util.List;
import java.util.Map;

import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.JsonProcessingException;

public class DatabaseHandler implements MetaCommandHandler {
    /**
     * Usage text; list is the only sub-command keyed by --catalog instead of --full_name.
     */
    private static final String HELP_MESSAGE = "./dlf-cli/bin/dlf database list --catalog [catalogName] [--max_results <max_results>] [--page_token <page_token>]\n" +
            "./dlf-cli/bin/dlf database get --full_name <catalogName.databaseName>\n" +
            "./dlf-cli/bin/dlf database create --full_name <catalogName.databaseName> --options <options>\n" +
            "./dlf-cli/bin/dlf database alter --full_name <catalogName.databaseName> --removals <removals> --updates <updates>\n" +
            "./dlf-cli/bin/dlf database drop --full_name <catalogName.databaseName> ";

    @Override
    public void help() {
        Printer.log(HELP_MESSAGE);
    }

    @Override
    public void list(ApiFactory apiFactory, CliCommandParameters params) {
        // A new RESTApi is created for each call, scoped to the catalog named by --catalog.
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogName());
        Integer maxResults = params.maxResults();
        String pageToken = params.pageToken();
        Printer.log(api.listDatabasesPaged(maxResults, pageToken, null));
    }

    @Override
    public void get(ApiFactory apiFactory, CliCommandParameters params) {
        // The catalog comes from the full name, so for "sales.orders" the API is bound to "sales"
        // and the lookup is for "orders".
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        DatabaseFullName databaseFullName = params.databaseFullName();
        Printer.log(api.getDatabase(databaseFullName.databaseName()));
    }

    @Override
    public void create(ApiFactory apiFactory, CliCommandParameters params) throws JsonProcessingException {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        DatabaseFullName databaseFullName = params.databaseFullName();
        Map<String, String> options = params.options();
        // The options map from --options becomes the new database's properties; the success line
        // is printed only if this call does not throw.
        api.createDatabase(databaseFullName.databaseName(), options);
        Printer.success();
    }

    @Override
    public void alter(ApiFactory apiFactory, CliCommandParameters params) throws JsonProcessingException, Exception {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        DatabaseFullName databaseFullName = params.databaseFullName();
        List<String> removals = params.removals();
        Map<String, String> updates = params.updates();
        // Removals and updates are sent together in a single alterDatabase call.
        api.alterDatabase(databaseFullName.databaseName(), removals, updates);
        Printer.success();
    }

    @Override
    public void drop(ApiFactory apiFactory, CliCommandParameters params) {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        DatabaseFullName databaseFullName = params.databaseFullName();
        // Only the database name is sent, because the API object is already bound to the catalog
        // from the full name.
        api.dropDatabase(databaseFullName.databaseName());
        Printer.success();
    }
}
