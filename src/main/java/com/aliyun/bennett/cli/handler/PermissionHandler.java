/*
 * Lists, grants and revokes catalog permissions through the generated POP Client. Each sub-command
 * first resolves the catalog name to a catalog id with a getCatalog call. It then sends the
 * permission request keyed by that id, so each run makes two remote calls. list requires
 * --resource_type. grant and revoke require a non-empty permission list, and they print the HTTP
 * status the same way as CatalogHandler's write commands.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.SubCommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;
import com.aliyun.dlfnext20250310.Client;
import com.aliyun.dlfnext20250310.models.BatchGrantPermissionsRequest;
import com.aliyun.dlfnext20250310.models.BatchGrantPermissionsResponse;
import com.aliyun.dlfnext20250310.models.BatchRevokePermissionsRequest;
import com.aliyun.dlfnext20250310.models.BatchRevokePermissionsResponse;
import com.aliyun.dlfnext20250310.models.Catalog;
import com.aliyun.dlfnext20250310.models.GetCatalogResponse;
import com.aliyun.dlfnext20250310.models.ListPermissionsRequest;
import com.aliyun.dlfnext20250310.models.Permission;

import java.util.List;
import java.util.Optional;

import org.apache.paimon.utils.StringUtils;

public class PermissionHandler implements CommandHandler {
    /**
     * Usage text; --catalog is required for every sub-command, and list alone needs
     * --resource_type.
     */
    private static final String HELP_MESSAGE = "./dlf-cli/bin/dlf permission list --catalog <catalogName> --resource_type <resource_type> [--database <database>] [--table <table>] [--principal <principal>] [--max_results <max_results>] [--page_token <page_token>] \n" +
            "./dlf-cli/bin/dlf permission grant --catalog <catalogName> --permissions <permissions>\n" +
            "./dlf-cli/bin/dlf permission revoke --catalog <catalogName> --permissions <permissions>\n";

    @Override
    public void handle(ApiFactory apiFactory, SubCommandEnum subCommand, CliCommandParameters params) throws Exception {
        switch (subCommand) {
            case HELP:
                Printer.log(HELP_MESSAGE);
                break;
            case LIST:
                list(apiFactory, params);
                break;
            case GRANT:
                grant(apiFactory, params);
                break;
            case REVOKE:
                revoke(apiFactory, params);
                break;
            default:
                throw new IllegalArgumentException("Unsupported command: " + subCommand);
        }
    }

    /**
     * A catalog name that is missing or unknown is reported before a missing resource_type,
     * because the catalog lookup runs first.
     */
    private static void list(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        String catalogId = getCatalogId(client, params.catalogName());

        ListPermissionsRequest request = new ListPermissionsRequest();
        if (params.resourceType() == null) {
            throw new IllegalArgumentException("resource_type is required");
        }
        request.setResourceType(params.resourceType());
        // The database, table and principal filters are optional and set as given, including when
        // absent.
        request.setDatabase(params.databaseName());
        request.setTable(params.tableName());
        request.setPrincipal(params.principal());
        request.setMaxResults(params.maxResults());
        request.setPageToken(params.pageToken());

        Printer.log(client.listPermissions(catalogId, request).getBody());
    }

    private static void grant(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        String catalogId = getCatalogId(client, params.catalogName());
        BatchGrantPermissionsRequest request = new BatchGrantPermissionsRequest();
        // Permissions are validated only after the catalog lookup has succeeded.
        List<Permission> permissions = validateAndGetPermissions(params);

        request.setPermissions(permissions);

        BatchGrantPermissionsResponse response = client.batchGrantPermissions(catalogId, request);
        // The status code is printed when present; otherwise the full response, possibly null, is
        // printed.
        if (response != null && response.getStatusCode() != null) {
            Printer.logHttpStatus(response.getStatusCode());
        } else {
            Printer.log(response);
        }
    }

    private static void revoke(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        Client client = apiFactory.createPopClient();
        String catalogId = getCatalogId(client, params.catalogName());

        BatchRevokePermissionsRequest request = new BatchRevokePermissionsRequest();
        // Revoking uses the same validation as grant, so an empty list fails before any revoke
        // call is sent.
        List<Permission> permissions = validateAndGetPermissions(params);

        request.setPermissions(permissions);
        BatchRevokePermissionsResponse response = client.batchRevokePermissions(catalogId, request);
        if (response != null && response.getStatusCode() != null) {
            Printer.logHttpStatus(response.getStatusCode());
        } else {
            Printer.log(response);
        }
    }


    /**
     * A null or empty list throws IllegalArgumentException; otherwise the same list is returned
     * unchanged.
     */
    private static List<Permission> validateAndGetPermissions(CliCommandParameters params) throws Exception {
        List<Permission> permissions = params.permissions();
        if (permissions == null || permissions.size() == 0) {
            throw new IllegalArgumentException("permissions is required");
        }
        return permissions;
    }

    /**
     * A null or empty name fails at once without a remote call. Otherwise a null response, a null
     * body or a null id all become "catalog ... not found", while exceptions thrown by getCatalog
     * itself propagate unchanged.
     */
    private static String getCatalogId(Client client, String catalogName) throws Exception {
        if(StringUtils.isNotEmpty(catalogName)) {
            return Optional.ofNullable(client.getCatalog(catalogName))
                    .map(GetCatalogResponse::getBody)
                    .map(Catalog::getId)
                    .orElseGet(() -> {
                        // IllegalArgumentException is unchecked, so it can be thrown from inside
                        // the orElseGet supplier.
                        throw new IllegalArgumentException(String.format("catalog %s not found", catalogName));
                    });
        }else {
            throw new IllegalArgumentException("catalog_name is required");
        }
    }

}
