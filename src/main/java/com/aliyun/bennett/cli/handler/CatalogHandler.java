/*
 * Runs the catalog sub-commands against the generated Client from the factory's createPopClient,
 * not through the REST API that the meta handlers use. handle maps seven sub-commands to methods.
 * Each method creates its own client, builds a request from the parsed parameters and prints the
 * outcome. list, get and get_token print the response body. create, alter and drop print only the
 * HTTP status when one is present.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.SubCommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;
import com.aliyun.dlfnext20250310.Client;
import com.aliyun.dlfnext20250310.models.AlterCatalogRequest;
import com.aliyun.dlfnext20250310.models.AlterCatalogResponse;
import com.aliyun.dlfnext20250310.models.CreateCatalogRequest;
import com.aliyun.dlfnext20250310.models.CreateCatalogResponse;
import com.aliyun.dlfnext20250310.models.DropCatalogResponse;
import com.aliyun.dlfnext20250310.models.GetCatalogTokenResponse;
import com.aliyun.dlfnext20250310.models.ListCatalogsRequest;

public class CatalogHandler implements CommandHandler {

    /**
     * Usage text printed by help; keep it matched to the cases in handle when adding a
     * sub-command.
     */
    private static final String HELP_MESSAGE = "./dlf-cli/bin/dlf catalog list [--max_results <max_results>] [--page_token <page_token>]\n" +
            "./dlf-cli/bin/dlf catalog get --catalog <catalogName>\n" +
            "./dlf-cli/bin/dlf catalog create --catalog <catalogName> --options <options>\n" +
            "./dlf-cli/bin/dlf catalog alter --catalog <catalogName> --removals <removals> --updates <updates>\n" +
            "./dlf-cli/bin/dlf catalog drop --catalog <catalogName>\n" +
            "./dlf-cli/bin/dlf catalog get_token --catalog <catalogName>";

    @Override
    public void handle(ApiFactory apiFactory, SubCommandEnum subCommand, CliCommandParameters params) throws Exception {
        // Any sub-command without a case throws IllegalArgumentException, which DlfCli reports as
        // invalid arguments.
        switch (subCommand) {
            case HELP:
                help();
                break;
            case LIST:
                list(apiFactory, params);
                break;
            case GET:
                get(apiFactory, params);
                break;
            case CREATE:
                create(apiFactory, params);
                break;
            case ALTER:
                alter(apiFactory, params);
                break;
            case DROP:
                drop(apiFactory, params);
                break;
            case GET_TOKEN:
                getToken(apiFactory, params);
                break;
            default:
                throw new IllegalArgumentException("Unsupported command: " + subCommand);
        }
    }

    public void help(){
        Printer.log(HELP_MESSAGE);
    }

    /**
     * The paging values are copied unchanged from --max_results and --page_token into the request.
     */
    public void list(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        ListCatalogsRequest listCatalogsRequest = new ListCatalogsRequest();
        listCatalogsRequest.setMaxResults(params.maxResults());
        listCatalogsRequest.setPageToken(params.pageToken());
        Printer.log(client.listCatalogs(listCatalogsRequest).getBody());
    }

    public void get(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        // The catalog name is passed straight to the client call, with no request object.
        Printer.log(client.getCatalog(params.catalogName()).getBody());
    }

    public void create(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        CreateCatalogRequest createCatalogRequest = new CreateCatalogRequest()
                .setName(params.catalogName())
                .setOptions(params.options());

        CreateCatalogResponse response = client.createCatalog(createCatalogRequest);
        // A response that carries a status code is reduced to that code; otherwise the whole
        // response object is printed, and that object may be null.
        if (response != null && response.getStatusCode() != null) {
            Printer.logHttpStatus(response.getStatusCode());
        } else {
            Printer.log(response);
        }
    }

    public void alter(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        // Only removals and updates go in the request body; the catalog being altered is passed to
        // alterCatalog as a separate argument.
        AlterCatalogRequest alterCatalogRequest = new AlterCatalogRequest()
                .setRemovals(params.removals())
                .setUpdates(params.updates());

        AlterCatalogResponse response = client.alterCatalog(params.catalogName(), alterCatalogRequest);
        if (response != null && response.getStatusCode() != null) {
            Printer.logHttpStatus(response.getStatusCode());
        } else {
            Printer.log(response);
        }
    }

    public void drop(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        // Dropping takes only the catalog name; the result is printed the same way as for create
        // and alter.
        DropCatalogResponse response = client.dropCatalog(params.catalogName());
        if (response != null && response.getStatusCode() != null) {
            Printer.logHttpStatus(response.getStatusCode());
        } else {
            Printer.log(response);
        }
    }

    public void getToken(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        GetCatalogTokenResponse response = client.getCatalogToken(params.catalogName());
        // The body is read with no null check, so a null response ends in the generic error branch
        // of DlfCli.
        Printer.log(response.getBody());
    }
}
