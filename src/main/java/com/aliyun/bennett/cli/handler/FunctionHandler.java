/*
 * Runs function sub-commands through a catalog-bound Paimon RESTApi, using MetaCommandHandler's
 * dispatch. list is keyed by --catalog and --database. The other sub-commands use a three-part
 * --full_name of catalogName.databaseName.functionName. The first part selects the catalog, and
 * identifierFullName().identifier() gives the database and function identifier. Writes print a
 * success line once the API call returns.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;

import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.JsonProcessingException;

public class FunctionHandler implements MetaCommandHandler{

    private static final String HELP_MESSAGE = "./dlf-cli/bin/dlf function list --catalog <catalogName> --database <database> [--max_results <max_results>] [--page_token <page_token>] \n" +
            "./dlf-cli/bin/dlf function get --full_name <catalogName.databaseName.functionName>\n" +
            "./dlf-cli/bin/dlf function create --full_name <catalogName.databaseName.functionName>   --function <function>\n" +
            "./dlf-cli/bin/dlf function alter --full_name <catalogName.databaseName.functionName>   --changes <changes>\n" +
            "./dlf-cli/bin/dlf function drop --full_name <catalogName.databaseName.functionName> ";

    @Override
    public void help() {
        Printer.log(HELP_MESSAGE);
    }

    @Override
    public void list(ApiFactory apiFactory, CliCommandParameters params) {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogName());
        // The database comes from --database and paging from --max_results and --page_token; the
        // fourth argument is left null.
        Printer.log(api.listFunctionsPaged(params.databaseName(), params.maxResults(), params.pageToken(), null));
    }

    @Override
    public void get(ApiFactory apiFactory, CliCommandParameters params) {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        // The identifier is built from the same full name that chose the catalog, so both stay
        // consistent.
        Printer.log(api.getFunction(params.identifierFullName().identifier()));
    }

    @Override
    public void create(ApiFactory apiFactory, CliCommandParameters params) throws JsonProcessingException {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        // The function definition is taken from --function.
        api.createFunction(params.identifierFullName().identifier(), params.function());
        Printer.success();
    }

    @Override
    public void alter(ApiFactory apiFactory, CliCommandParameters params) throws JsonProcessingException, Exception {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        // The change list is read from --changes and applied in one alterFunction call.
        api.alterFunction(params.identifierFullName().identifier(), params.functionChanges());
        Printer.success();
    }

    @Override
    public void drop(ApiFactory apiFactory, CliCommandParameters params) {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
        api.dropFunction(params.identifierFullName().identifier());
        Printer.success();
    }
}
