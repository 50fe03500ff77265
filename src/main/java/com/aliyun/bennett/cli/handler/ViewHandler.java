/*
 * Implements the per-action methods of `MetaCommandHandler` for views, so the switch over
 * subcommands runs in the caller. Each method builds a `RESTApi` for the catalog, makes one view
 * call, and prints either the result or a success line. Unlike `TableHandler`, it reads
 * `databaseName()` and `identifierFullName()` directly rather than through the `validateAndGet`
 * methods.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;

import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.JsonProcessingException;

public class ViewHandler implements MetaCommandHandler {
    /**
     * Usage text printed by `help()`; view full names take the form catalog.database.view.
     */
    private static final String HELP_MESSAGE =
        "./dlf-cli/bin/dlf view list --catalog <catalogName> --database <databaseName> "
            + "[--max_results <max_results>] [--page_token <page_token>] \n"
            + "./dlf-cli/bin/dlf view get --full_name <catalogName.databaseName.viewName> \n"
            + "./dlf-cli/bin/dlf view create --full_name <catalogName.databaseName.viewName> "
            + " --schema <schema>\n"
            + "./dlf-cli/bin/dlf view alter --full_name <catalogName.databaseName.viewName> "
            + " --changes <view_changes>\n"
            + "./dlf-cli/bin/dlf view drop --full_name <catalogName.databaseName.viewName>";

    @Override
    public void help() {
        Printer.log(HELP_MESSAGE);
    }

    @Override
    public void list(ApiFactory apiFactory, CliCommandParameters params) {
        // The catalog comes from `--catalog`, the database from `--database`. Paging options may
        // be null and are passed on unchanged.
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogName());
        Integer maxResults = params.maxResults();
        String pageToken = params.pageToken();
        Printer.log(api.listViewsPaged(params.databaseName(), maxResults, pageToken, null));
    }

    @Override
    public void get(ApiFactory apiFactory, CliCommandParameters params) {
        // The catalog is taken from the full name, and the view identifier from the same option.
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        Printer.log(api.getView(params.identifierFullName().identifier()));
    }

    @Override
    public void create(ApiFactory apiFactory, CliCommandParameters params)
            throws JsonProcessingException {
        // The view schema is read from `--schema` by `viewSchema()`. Success is printed only after
        // `createView` returns.
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        api.createView(params.identifierFullName().identifier(), params.viewSchema());
        Printer.success();
    }

    @Override
    public void alter(ApiFactory apiFactory, CliCommandParameters params)
            throws JsonProcessingException, Exception {
        // The list of view changes comes from `--changes` via `viewChanges()` and is applied in
        // one `alterView` call.
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        api.alterView(params.identifierFullName().identifier(), params.viewChanges());
        Printer.success();
    }

    @Override
    public void drop(ApiFactory apiFactory, CliCommandParameters params) {
        // Drops the view named by the full name, then prints success.
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        api.dropView(params.identifierFullName().identifier());
        Printer.success();
    }
}
