/*
 * Runs table subcommands as Paimon `RESTApi` calls. `list` takes the catalog from `--catalog` and
 * checks the database name. Every other method takes the catalog from the first part of
 * `--full_name` and checks that full name. Each method builds the API object for that catalog,
 * makes one call, then either prints the returned object or prints a success line. Exceptions from
 * the REST calls pass out of `handle`, so the success line appears only after a call returns.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.IdentifierFullName;
import com.aliyun.bennett.cli.parameter.SubCommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;

import java.util.List;

import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.schema.SchemaChange;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.JsonProcessingException;

public class TableHandler implements CommandHandler {
  /**
   * Usage text for the help subcommand; full names must be given as catalog.database.table.
   */
  private static final String HELP_MESSAGE = "./dlf-cli/bin/dlf table list --catalog <catalogName> "
      + "--database <databaseName> [--max_results <max_results>] [--page_token <page_token>]\n"
      + "./dlf-cli/bin/dlf table get --full_name <catalogName.databaseName.tableName> \n"
      + "./dlf-cli/bin/dlf table create --full_name <catalogName.databaseName.tableName> "
      + "--schema <schema>\n"
      + "./dlf-cli/bin/dlf table alter --full_name <catalogName.databaseName.tableName> "
      + "--changes <changes>\n"
      + "./dlf-cli/bin/dlf table drop --full_name <catalogName.databaseName.tableName>\n"
      + "./dlf-cli/bin/dlf table get_snapshot --full_name <catalogName.databaseName.tableName>\n"
      + "./dlf-cli/bin/dlf table rollback --full_name <catalogName.databaseName.tableName> "
      + "--instant <instant> \n"
      + "./dlf-cli/bin/dlf table list_branches --full_name <catalogName.databaseName.tableName> \n"
      + "./dlf-cli/bin/dlf table create_branch --full_name <catalogName.databaseName.tableName> "
      + "--branch <branchName> [--from_tag <tagName>]\n"
      + "./dlf-cli/bin/dlf table forward_branch --full_name <catalogName.databaseName.tableName> "
      + "--branch <branchName>\n"
      + "./dlf-cli/bin/dlf table drop_branch --full_name <catalogName.databaseName.tableName> "
      + "--branch <branchName>";

  @Override
  public void handle(
      ApiFactory apiFactory,
      SubCommandEnum subCommand,
      CliCommandParameters params)
      throws JsonProcessingException {
    // Same dispatch shape as the other handlers: data cases return, HELP breaks, and unknown
    // subcommands throw `IllegalArgumentException`.
    switch (subCommand) {
      case HELP:
        Printer.log(HELP_MESSAGE);
        break;
      case LIST:
        list(apiFactory, params);
        return;
      case GET:
        get(apiFactory, params);
        return;
      case CREATE:
        create(apiFactory, params);
        return;
      case ALTER:
        alter(apiFactory, params);
        return;
      case DROP:
        drop(apiFactory, params);
        return;
      case GET_SNAPSHOT:
        getSnapshot(apiFactory, params);
        return;
      case ROLLBACK:
        rollback(apiFactory, params);
        return;
      case LIST_BRANCHES:
        listBranches(apiFactory, params);
        return;
      case CREATE_BRANCH:
        createBranch(apiFactory, params);
        return;
      case FORWARD_BRANCH:
        forwardBranch(apiFactory, params);
        return;
      case DROP_BRANCH:
        dropBranch(apiFactory, params);
        return;
      default: throw new IllegalArgumentException("Unsupported command: " + subCommand);
    }
  }

  /**
   * The catalog comes from `--catalog`, and the database name is validated by
   * `validateAndGetDatabaseName`. max_results and page_token may be null and are handed to the
   * paged listing unchanged.
   */
  private static void list(ApiFactory apiFactory, CliCommandParameters params) {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogName());
    String databaseName = params.validateAndGetDatabaseName();
    Integer maxResults = params.maxResults();
    String pageToken = params.pageToken();
    Printer.log(api.listTablesPaged(databaseName, maxResults, pageToken, null));
  }

  /**
   * The API object is built from the catalog part of the full name before
   * `validateAndGetIdentifierFullName` runs; the identifier it returns names the table for the
   * call.
   */
  private static void get(ApiFactory apiFactory, CliCommandParameters params) {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    Printer.log(api.getTable(identifierFullName.identifier()));
  }

  /**
   * The schema is read from the `--schema` option by `tableSchema()`. If `createTable` throws,
   * `Printer.success` is never reached.
   */
  private static void create(ApiFactory apiFactory, CliCommandParameters params)
      throws JsonProcessingException {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    api.createTable(identifierFullName.identifier(), params.tableSchema());
    Printer.success();
  }

  /**
   * All schema changes parsed from `--changes` go to the server in a single `alterTable` call, in
   * list order.
   */
  private static void alter(ApiFactory apiFactory, CliCommandParameters params)
      throws JsonProcessingException {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    List<SchemaChange> changes = params.tableSchemaChanges();
    api.alterTable(identifierFullName.identifier(), changes);
    Printer.success();
  }

  private static void drop(ApiFactory apiFactory, CliCommandParameters params) {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    api.dropTable(identifierFullName.identifier());
    Printer.success();
  }

  /**
   * Prints the snapshot object returned for the table.
   */
  private static void getSnapshot(ApiFactory apiFactory, CliCommandParameters params) {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    Printer.log(api.loadSnapshot(identifierFullName.identifier()));
  }

  /**
   * The rollback target comes from `--instant` via `tableRollbackInstant()`, which is why this
   * method declares `JsonProcessingException`.
   */
  private static void rollback(ApiFactory apiFactory, CliCommandParameters params)
      throws JsonProcessingException {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    api.rollbackTo(identifierFullName.identifier(), params.tableRollbackInstant());
    Printer.success();
  }

  private static void listBranches(ApiFactory apiFactory, CliCommandParameters params) {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    Printer.log(api.listBranches(identifierFullName.identifier()));
  }

  /**
   * `--from_tag` is optional, so `fromTag()` may be absent and is passed on as returned.
   */
  private static void createBranch(ApiFactory apiFactory, CliCommandParameters params) {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    api.createBranch(identifierFullName.identifier(), params.branch(), params.fromTag());
    Printer.success();
  }

  /**
   * Fast-forwards the named branch with `fastForward`; only the branch name is sent with the
   * identifier.
   */
  private static void forwardBranch(ApiFactory apiFactory, CliCommandParameters params) {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    api.fastForward(identifierFullName.identifier(), params.branch());
    Printer.success();
  }

  /**
   * Drops the named branch of the table; success is printed only if `dropBranch` returns.
   */
  private static void dropBranch(ApiFactory apiFactory, CliCommandParameters params) {
    RESTApi api = apiFactory.createCatalogRestApi(params.catalogNameFromFullName());
    IdentifierFullName identifierFullName = params.validateAndGetIdentifierFullName();
    api.dropBranch(identifierFullName.identifier(), params.branch());
    Printer.success();
  }
}
