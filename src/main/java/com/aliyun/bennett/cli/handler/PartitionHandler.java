/*
 * Handles partition sub-commands for one table: listing partitions and marking partitions done.
 * Both read --catalog to bind a Paimon RESTApi and --identifier to pick the table. Its
 * sub-commands differ from the six in MetaCommandHandler, so it implements CommandHandler and
 * dispatches for itself. The helpers are static and keep no state between calls.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.SubCommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;

import org.apache.paimon.catalog.Identifier;
import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.JsonProcessingException;

public class PartitionHandler implements CommandHandler {
    private static final String HELP_MESSAGE = "./dlf-cli/bin/dlf partition list --catalog <catalogName> --identifier <identifier> [--max_results <max_results>] [--page_token <page_token>]\n" +
            "./dlf-cli/bin/dlf partition mark_done --catalog <catalogName> --identifier <identifier> --partitions <partitions>";

    @Override
    public void handle(ApiFactory apiFactory, SubCommandEnum subCommand, CliCommandParameters params) throws JsonProcessingException {
        switch (subCommand) {
            case HELP:
                Printer.log(HELP_MESSAGE);
                break;
            case LIST:
                list(apiFactory, params);
                break;
            case MARK_DONE:
                markDone(apiFactory, params);
                break;
            default:
                throw new IllegalArgumentException("Unsupported command: " + subCommand);
        }
    }

    private static void list(ApiFactory apiFactory, CliCommandParameters params){
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogName());

        Identifier identifier = params.identifier();
        Integer maxResults = params.maxResults();
        String pageToken = params.pageToken();
        // Paging values are forwarded as given; the last argument is left null.
        Printer.log(api.listPartitionsPaged(identifier, maxResults, pageToken, null));
    }

    private static void markDone(ApiFactory apiFactory, CliCommandParameters params) throws JsonProcessingException {
        RESTApi api = apiFactory.createCatalogRestApi(params.catalogName());

        Identifier identifier = params.identifier();
        // The partitions from --partitions are sent in one call, and the success line is printed
        // only if it does not throw.
        api.markDonePartitions(identifier, params.partitions());
        Printer.success();
    }

}
