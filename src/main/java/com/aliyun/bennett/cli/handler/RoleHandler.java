/*
 * Runs the role subcommands as calls on the DLF management client that
 * `ApiFactory.createPopClient()` returns. `handle` sends each subcommand to one private method.
 * That method checks its required options, fills a request object from `CliCommandParameters`,
 * makes a single client call and prints the result. The required-option checks run before the
 * client is created, so a missing option fails with `IllegalArgumentException` without any remote
 * call. Read operations print the response body, and changes print the HTTP status code. No state
 * is kept between calls, and each method builds its own client.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.SubCommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Printer;
import com.aliyun.dlfnext20250310.models.CreateRoleRequest;
import com.aliyun.dlfnext20250310.models.CreateRoleResponse;
import com.aliyun.dlfnext20250310.models.DeleteRoleRequest;
import com.aliyun.dlfnext20250310.models.DeleteRoleResponse;
import com.aliyun.dlfnext20250310.models.GetRoleRequest;
import com.aliyun.dlfnext20250310.models.GetRoleResponse;
import com.aliyun.dlfnext20250310.models.GrantRoleToUsersRequest;
import com.aliyun.dlfnext20250310.models.ListRoleUsersRequest;
import com.aliyun.dlfnext20250310.models.ListRoleUsersResponse;
import com.aliyun.dlfnext20250310.models.ListRolesRequest;
import com.aliyun.dlfnext20250310.models.ListRolesResponse;
import com.aliyun.dlfnext20250310.models.RevokeRoleFromUsersRequest;
import com.aliyun.dlfnext20250310.models.UpdateRoleRequest;
import com.aliyun.dlfnext20250310.models.UpdateRoleResponse;
import com.aliyun.tea.utils.StringUtils;

import java.util.List;

public class RoleHandler implements CommandHandler {
    /**
     * Usage text printed for the help subcommand; options in square brackets are optional, the
     * rest are checked by the methods below.
     */
    private static final String HELP_MESSAGE =
        "./dlf-cli/bin/dlf role list [--max_results <max_results>] [--page_token <page_token>] "
            + "[--role_name <role_name>]\n"
            + "./dlf-cli/bin/dlf role get --role_principal <role_principal>\n"
            + "./dlf-cli/bin/dlf role create --role_name <role_name> --display_name <display_name> "
            + "[--description <description>]\n"
            + "./dlf-cli/bin/dlf role alter --role_principal <role_principal> "
            + "--display_name <display_name> [--description <description>]\n"
            + "./dlf-cli/bin/dlf role drop --role_principal <role_principal>\n"
            + "./dlf-cli/bin/dlf role list_users "
            + "--role_principal <role_principal> [--max_results <max_results>] "
            + "[--page_token <page_token>] \n"
            + "./dlf-cli/bin/dlf role grant_users "
            + "--role_principal <role_principal> "
            + "--user_principals <user_principals>\n"
            + "./dlf-cli/bin/dlf role revoke_users "
            + "--role_principal <role_principal> --user_principals <user_principals>";

    @Override
    public void handle(
            ApiFactory apiFactory,
            SubCommandEnum subCommand,
            CliCommandParameters params)
            throws Exception {
        // Every data subcommand returns after its call; HELP breaks out of the switch, which also
        // ends the method. Any other enum value, such as a subcommand only tables support, throws
        // with the value in the message.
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
            case LIST_USER:
                listUser(apiFactory, params);
                return;
            case GRANT_USERS:
                grantUsers(apiFactory, params);
                return;
            case REVOKE_USERS:
                revokeUsers(apiFactory, params);
                return;
            default: throw new IllegalArgumentException("Unsupported command: " + subCommand);
        }
    }


    /**
     * No option is required here; max_results, page_token and role_name are copied into the
     * request as they are, including null.
     */
    private static void list(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        ListRolesRequest request = new ListRolesRequest();
        request.setMaxResults(params.maxResults());
        request.setPageToken(params.pageToken());
        request.setRoleName(params.roleName());
        ListRolesResponse response = apiFactory.createPopClient().listRoles(request);
        // When there is a body it is printed alone; otherwise the whole response object is logged,
        // which also covers a null response.
        if (response != null && response.getBody() != null) {
            Printer.log(response.getBody());
        } else {
            Printer.log(response);
        }
    }

    private static void get(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        GetRoleRequest request = new GetRoleRequest();
        // Runs before the request is filled, so a null or empty role_principal fails locally
        // instead of reaching the service.
        validateRolePrincipal(params);
        request.setRolePrincipal(params.rolePrincipal());
        GetRoleResponse response = apiFactory.createPopClient().getRole(request);
        if (response != null && response.getBody() != null) {
            Printer.log(response.getBody());
        } else {
            Printer.log(response);
        }
    }

    private static void create(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        CreateRoleRequest request = new CreateRoleRequest();
        // role_name and display_name are both required. `StringUtils.isEmpty` rejects both null
        // and "", so `--role_name ""` fails here.
        if (StringUtils.isEmpty(params.roleName())) {
            throw new IllegalArgumentException("role_name is required");
        }
        if (StringUtils.isEmpty(params.displayName())) {
            throw new IllegalArgumentException("display_name is required");
        }
        request.setRoleName(params.roleName());
        request.setDisplayName(params.displayName());
        // Description is optional; an empty value leaves the field unset rather than sending an
        // empty string.
        if (!StringUtils.isEmpty(params.description())) {
            request.setDescription(params.description());
        }
        CreateRoleResponse response = apiFactory.createPopClient().createRole(request);
        // Create, alter and drop report only the HTTP status code, falling back to logging the
        // whole response when it or its status is null.
        if (response != null && response.getStatusCode() != null) {
            Printer.logHttpStatus(response.getStatusCode());
        } else {
            Printer.log(response);
        }
    }

    private static void alter(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        UpdateRoleRequest request = new UpdateRoleRequest();
        // The role is addressed by its principal, not its name. display_name is required even when
        // only the description should change, because every call sends it.
        validateRolePrincipal(params);
        if (StringUtils.isEmpty(params.displayName())) {
            throw new IllegalArgumentException("display_name is required");
        }
        request.setRolePrincipal(params.rolePrincipal());
        request.setDisplayName(params.displayName());
        if (!StringUtils.isEmpty(params.description())) {
            request.setDescription(params.description());
        }
        UpdateRoleResponse response = apiFactory.createPopClient().updateRole(request);
        if (response != null && response.getStatusCode() != null) {
            Printer.logHttpStatus(response.getStatusCode());
        } else {
            Printer.log(response);
        }
    }

    /**
     * Only the role principal is needed; the status code is printed as for create.
     */
    private static void drop(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        DeleteRoleRequest request = new DeleteRoleRequest();
        validateRolePrincipal(params);
        request.setRolePrincipal(params.rolePrincipal());
        DeleteRoleResponse response = apiFactory.createPopClient().deleteRole(request);
        if (response != null && response.getStatusCode() != null) {
            Printer.logHttpStatus(response.getStatusCode());
        } else {
            Printer.log(response);
        }
    }

    /**
     * Lists the users holding one role; role_principal is required, while max_results and
     * page_token are optional paging inputs passed through unchanged.
     */
    private static void listUser(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        ListRoleUsersRequest request = new ListRoleUsersRequest();
        validateRolePrincipal(params);
        request.setRolePrincipal(params.rolePrincipal());
        request.setMaxResults(params.maxResults());
        request.setPageToken(params.pageToken());
        ListRoleUsersResponse response = apiFactory.createPopClient().listRoleUsers(request);
        if (response != null && response.getBody() != null) {
            Printer.log(response.getBody());
        } else {
            Printer.log(response);
        }
    }

    /**
     * Both the role principal and a non-empty user list must be present. The status code is read
     * straight from the call's response in one expression.
     */
    private static void grantUsers(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        GrantRoleToUsersRequest request = new GrantRoleToUsersRequest();
        validateRolePrincipal(params);
        validateUserPrincipals(params);
        request.setRolePrincipal(params.rolePrincipal());
        request.setUserPrincipals(params.userPrincipals());
        Printer.logHttpStatus(apiFactory.createPopClient().grantRoleToUsers(request).getStatusCode());

    }

    /**
     * Mirrors `grantUsers` with the same two checks, but builds a `RevokeRoleFromUsersRequest` so
     * the listed users lose the role.
     */
    private static void revokeUsers(ApiFactory apiFactory, CliCommandParameters params) throws Exception {
        RevokeRoleFromUsersRequest request = new RevokeRoleFromUsersRequest();
        validateRolePrincipal(params);
        validateUserPrincipals(params);
        request.setRolePrincipal(params.rolePrincipal());
        request.setUserPrincipals(params.userPrincipals());
        Printer.logHttpStatus(apiFactory.createPopClient().revokeRoleFromUsers(request).getStatusCode());
    }

    /**
     * Shared check for every subcommand that names a role; null and "" both throw.
     */
    private static void validateRolePrincipal(CliCommandParameters params) {
        if (StringUtils.isEmpty(params.rolePrincipal())) {
            throw new IllegalArgumentException("role_principal is required");
        }
    }

    /**
     * Rejects a null or empty list only. Entries are not inspected, so a list holding one empty
     * string passes.
     */
    private static void validateUserPrincipals(CliCommandParameters params) throws Exception {
        List<String> userPrincipals = params.userPrincipals();
        if (userPrincipals == null || userPrincipals.isEmpty()) {
            throw new IllegalArgumentException("user_principals is required");
        }
    }
}
