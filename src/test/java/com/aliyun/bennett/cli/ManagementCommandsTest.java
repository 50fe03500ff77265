/*
 * Tests the catalog, role, user and permission commands, plus help output and argument parsing, by
 * running them through CliTestSupport's helpers against the server that class starts. The server
 * keeps its state for the whole class, so each test uses catalog and role names of its own. The
 * user tests rely on users the server already has: three in all, one of them a SERVICE user named
 * etl-service. Failed calls are checked by the HTTP status in the exception message, such as 404
 * for an unknown catalog, role or user, and 409 for a duplicate catalog.
 */
package com.aliyun.bennett.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.commons.cli.ParseException;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

/** The catalog, role, user and permission commands against the stand-in server. */
class ManagementCommandsTest extends CliTestSupport {

    @Test
    void catalogCreateThenGet() throws Exception {
        ok("catalog", "create", "--catalog", "made", "--options", "{\"k\":\"v\"}");
        JsonNode catalog = json("catalog", "get", "--catalog", "made");
        assertEquals("v", catalog.at("/options/k").asText());
        // The server gives each catalog an id with the clg- prefix, separate from its name.
        assertTrue(catalog.get("id").asText().startsWith("clg-"));
        // Creating a catalog whose name is taken fails with status 409.
        assertTrue(error("catalog", "create", "--catalog", "made", "--options", "{}").contains("409"));
    }

    /**
     * Other tests in this class may add catalogs too. The test therefore checks only the page
     * sizes and that the second page's name sorts after the first page's.
     */
    @Test
    void catalogListPagesWithTheTokenOfThePreviousPage() throws Exception {
        for (String name : new String[] {"page1", "page2", "page3"}) {
            ok("catalog", "create", "--catalog", name, "--options", "{}");
        }
        JsonNode first = json("catalog", "list", "--max_results", "1");
        assertEquals(1, first.get("catalogs").size());
        JsonNode second = json("catalog", "list", "--max_results", "1",
                "--page_token", first.get("nextPageToken").asText());
        assertEquals(1, second.get("catalogs").size());
        assertTrue(first.at("/catalogs/0/name").asText().compareTo(second.at("/catalogs/0/name").asText()) < 0);
    }

    @Test
    void catalogAlterRemovesThenUpdates() throws Exception {
        ok("catalog", "create", "--catalog", "altered", "--options", "{\"a\":\"1\",\"b\":\"2\"}");
        // Removals are applied before updates. Both a and b go, then b comes back as 3, so the
        // options are exactly {"b":"3"}.
        ok("catalog", "alter", "--catalog", "altered", "--removals", "[\"a\",\"b\"]", "--updates", "{\"b\":\"3\"}");
        assertEquals("{\"b\":\"3\"}", json("catalog", "get", "--catalog", "altered").get("options").toString());
    }

    @Test
    void catalogDrop() throws Exception {
        ok("catalog", "create", "--catalog", "dropped", "--options", "{}");
        ok("catalog", "drop", "--catalog", "dropped");
        // Once dropped, both get and a second drop report 404.
        assertTrue(error("catalog", "get", "--catalog", "dropped").contains("404"));
        assertTrue(error("catalog", "drop", "--catalog", "dropped").contains("404"));
    }

    @Test
    void catalogGetTokenGivesExpiringCredentials() throws Exception {
        ok("catalog", "create", "--catalog", "tokened", "--options", "{}");
        JsonNode token = json("catalog", "get_token", "--catalog", "tokened");
        // expiration is compared with the current time in milliseconds, so the credentials must
        // not yet have expired.
        assertTrue(token.get("expiration").asLong() > System.currentTimeMillis());
        assertTrue(token.hasNonNull("accessKeyId") && token.hasNonNull("securityToken"));
        assertTrue(error("catalog", "get_token", "--catalog", "nosuch").contains("404"));
    }

    @Test
    void roleCreateGetAlterDrop() throws Exception {
        ok("role", "create", "--role_name", "editor", "--display_name", "Editor", "--description", "edits");
        assertEquals("Editor", json("role", "get", "--role_principal", "role/editor").get("displayName").asText());
        // An alter that gives only a display name must keep the description set at creation.
        ok("role", "alter", "--role_principal", "role/editor", "--display_name", "Chief editor");
        JsonNode role = json("role", "get", "--role_principal", "role/editor");
        assertEquals("Chief editor", role.get("displayName").asText());
        assertEquals("edits", role.get("description").asText());
        ok("role", "drop", "--role_principal", "role/editor");
        assertTrue(error("role", "get", "--role_principal", "role/editor").contains("404"));
    }

    @Test
    void roleListFiltersByNameAndPages() throws Exception {
        ok("role", "create", "--role_name", "listed-a", "--display_name", "A");
        ok("role", "create", "--role_name", "listed-b", "--display_name", "B");
        // The role_name filter matches part of the name, so listed returns both listed-a and
        // listed-b.
        assertEquals(2, json("role", "list", "--role_name", "listed").get("roles").size());
        // With max_results 1, page token "1" returns listed-b, the role after listed-a.
        JsonNode page = json("role", "list", "--role_name", "listed", "--max_results", "1", "--page_token", "1");
        assertEquals("listed-b", page.at("/roles/0/roleName").asText());
    }

    @Test
    void roleGrantListAndRevokeUsers() throws Exception {
        ok("role", "create", "--role_name", "reader", "--display_name", "Reader");
        // Users are named by principal, in the user/<name> form, and passed as a JSON array.
        ok("role", "grant_users", "--role_principal", "role/reader", "--user_principals", "[\"user/alice\",\"user/bob\"]");
        assertEquals(2, json("role", "list_users", "--role_principal", "role/reader").get("users").size());
        ok("role", "revoke_users", "--role_principal", "role/reader", "--user_principals", "[\"user/alice\"]");
        JsonNode users = json("role", "list_users", "--role_principal", "role/reader").get("users");
        assertEquals(1, users.size());
        assertEquals("user/bob", users.at("/0/principal").asText());
        // Granting to an unknown user and granting an unknown role both fail with 404.
        assertTrue(error("role", "grant_users", "--role_principal", "role/reader",
                "--user_principals", "[\"user/nobody\"]").contains("404"));
        assertTrue(error("role", "grant_users", "--role_principal", "role/nosuch",
                "--user_principals", "[\"user/bob\"]").contains("404"));
    }

    @Test
    void userListFiltersByNameAndType() throws Exception {
        // Relies on the three users the server starts with. No command here creates users.
        assertEquals(3, json("user", "list").get("users").size());
        // The SERVICE filter has etl-service as its first match.
        assertEquals("etl-service", json("user", "list", "--user_type", "SERVICE").at("/users/0/userName").asText());
        // The name filter ali matches exactly one of the three users.
        assertEquals(1, json("user", "list", "--user_name", "ali").get("users").size());
    }

    @Test
    void userListRoleGivesTheRolesOfTheUser() throws Exception {
        ok("role", "create", "--role_name", "auditor", "--display_name", "Auditor");
        ok("role", "grant_users", "--role_principal", "role/auditor", "--user_principals", "[\"user/etl-service\"]");
        // etl-service is granted only auditor in this class, so that role is first in the list.
        JsonNode roles = json("user", "list_role", "--user_principal", "user/etl-service").get("roles");
        assertEquals("role/auditor", roles.at("/0/rolePrincipal").asText());
        assertTrue(error("user", "list_role", "--user_principal", "user/nobody").contains("404"));
    }

    @Test
    void permissionGrantListRevoke() throws Exception {
        ok("catalog", "create", "--catalog", "guarded", "--options", "{}");
        String select = "{\"principal\":\"user/alice\",\"resourceType\":\"TABLE\",\"database\":\"db\","
                + "\"table\":\"t1\",\"access\":\"SELECT\"}";
        String drop = "{\"principal\":\"user/bob\",\"resourceType\":\"DATABASE\",\"database\":\"db\",\"access\":\"DROP\"}";
        // Two permissions in one call: a TABLE grant for alice and a DATABASE grant for bob.
        ok("permission", "grant", "--catalog", "guarded", "--permissions", "[" + select + "," + drop + "]");
        // Listing narrows by resource type, database, table and principal. Only alice's SELECT
        // matches.
        JsonNode listed = json("permission", "list", "--catalog", "guarded", "--resource_type", "TABLE",
                "--database", "db", "--table", "t1", "--principal", "user/alice").get("permissions");
        assertEquals(1, listed.size());
        assertEquals("SELECT", listed.at("/0/access").asText());
        // Revoking takes the same permission object that was granted. Bob's DATABASE grant must
        // survive.
        ok("permission", "revoke", "--catalog", "guarded", "--permissions", "[" + select + "]");
        assertEquals(0, json("permission", "list", "--catalog", "guarded", "--resource_type", "TABLE")
                .get("permissions").size());
        assertEquals(1, json("permission", "list", "--catalog", "guarded", "--resource_type", "DATABASE")
                .get("permissions").size());
    }

    @Test
    void permissionNeedsAnExistingCatalogAndItsOptions() throws Exception {
        ok("catalog", "create", "--catalog", "guarded2", "--options", "{}");
        // The catalog is checked before the resource type, so its message comes first.
        assertEquals("catalog is required and cannot be null or empty",
                error("permission", "list", "--resource_type", "TABLE"));
        // An unknown catalog name fails with 404 before anything is listed.
        assertTrue(error("permission", "list", "--catalog", "nosuch", "--resource_type", "TABLE").contains("404"));
        assertEquals("resource_type is required", error("permission", "list", "--catalog", "guarded2"));
        // An empty JSON array counts as missing, the same as leaving the option out.
        assertEquals("permissions is required", error("permission", "grant", "--catalog", "guarded2",
                "--permissions", "[]"));
    }

    @Test
    void helpOfEveryCommandPrintsItsUsage() throws Exception {
        for (String command : new String[] {"catalog", "role", "user", "permission", "database", "table",
                "partition", "view", "function"}) {
            // Every command prints usage lines that start with the dlf script path and the command
            // name.
            assertTrue(dlf(command, "help").contains("./dlf-cli/bin/dlf " + command + " "), command);
        }
        assertTrue(dlf("view", "help").contains("dlf view create --full_name"));
    }

    @Test
    void invalidArgumentsAreRejectedBeforeAnyCall() {
        // An unknown command or subcommand, or no subcommand at all, is an
        // IllegalArgumentException. An unknown option is a commons-cli ParseException.
        assertThrows(IllegalArgumentException.class, () -> dlf("bogus", "list"));
        assertThrows(IllegalArgumentException.class, () -> dlf("catalog", "bogus"));
        assertThrows(IllegalArgumentException.class, () -> dlf("catalog"));
        assertThrows(ParseException.class, () -> dlf("catalog", "list", "--bogus", "1"));
        // A known subcommand that this command does not support is reported in upper case.
        assertEquals("Unsupported command: GRANT", error("catalog", "grant"));
        assertEquals("Unsupported command: MARK_DONE", error("view", "mark_done"));
    }

    @Test
    void missingRequiredOptionsAreRejected() {
        assertEquals("catalog is required and cannot be null or empty", error("catalog", "get"));
        assertEquals("role_name is required", error("role", "create", "--display_name", "x"));
        assertEquals("display_name is required", error("role", "alter", "--role_principal", "role/x"));
        // An empty string counts as missing. Note that this message lacks the "cannot be null or
        // empty" wording the catalog check uses.
        assertEquals("role_principal is required", error("role", "drop", "--role_principal", ""));
        // An empty array of user principals is rejected before the role is looked up.
        assertEquals("user_principals is required", error("role", "grant_users", "--role_principal", "role/x",
                "--user_principals", "[]"));
        assertEquals("user_principal is required", error("user", "list_role"));
    }
}
