/*
 * Runs user subcommands on the DLF management client. `handle` creates the client for the two data
 * subcommands only, then passes it to a method that copies options into a request and prints the
 * response body.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.SubCommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;
import com.aliyun.dlfnext20250310.Client;
import com.aliyun.dlfnext20250310.models.ListUserRolesRequest;
import com.aliyun.dlfnext20250310.models.ListUsersRequest;

public class UserHandler implements CommandHandler {
    private static final String HELP_MESSAGE =
        "./dlf-cli/bin/dlf user list "
            + "[--user_name <user_name>] [--user_type <user_type>] [--max_results <max_results>] "
            + "[--page_token <page_token>]\n"
            + "./dlf-cli/bin/dlf user list_role [--user_principal <user_principal>] "
            + "[--max_results <max_results>] [--page_token <page_token>]";

    @Override
    public void handle(
            ApiFactory apiFactory,
            SubCommandEnum subCommand,
            CliCommandParameters params)
            throws Exception {
        // HELP needs no client; `list` and `list_role` each get one built at dispatch time.
        switch (subCommand) {
            case HELP:
                Printer.log(HELP_MESSAGE);
                break;
            case LIST:
                list(apiFactory.createPopClient(), params);
                return;
            case LIST_ROLE:
                listRole(apiFactory.createPopClient(), params);
                return;
            default: throw new IllegalArgumentException("Unsupported command: " + subCommand);
        }
    }

    /**
     * Every filter and paging option is optional and is copied as is. The body is printed directly
     * from the response.
     */
    private static void list(Client client, CliCommandParameters params) throws Exception {
        ListUsersRequest request = new ListUsersRequest();
        request.setUserName(params.userName());
        request.setType(params.userType());
        request.setMaxResults(params.maxResults());
        request.setPageToken(params.pageToken());
        Printer.log(client.listUsers(request).getBody());
    }

    private static void listRole(Client client, CliCommandParameters params) throws Exception {
        ListUserRolesRequest request = new ListUserRolesRequest();
        // Only null is rejected here, so an empty string passes. This differs from the `isEmpty`
        // checks in `RoleHandler`.
        if (params.userPrincipal() == null) {
            throw new IllegalArgumentException("user_principal is required");
        }
        request.setUserPrincipal(params.userPrincipal());
        request.setMaxResults(params.maxResults());
        request.setPageToken(params.pageToken());
        Printer.log(client.listUserRoles(request).getBody());
    }
}
