/*
 * Nothing here outlives the process: a restart begins with no catalogs, roles, grants or done
 * marks, whereas the catalog service keeps them.
 */
package stub.server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;

import org.apache.paimon.rest.RESTCatalogInternalOptions;
import org.apache.paimon.rest.RESTCatalogServer;
import org.apache.paimon.rest.auth.AuthProvider;
import org.apache.paimon.rest.responses.ConfigResponse;

/**
 * Stand-in for the service's management API: catalogs, catalog tokens, roles, the account's users
 * (read from users.json), role membership and per-catalog permissions, all held in memory. Each
 * catalog gets its own Paimon RESTCatalogServer, with the catalog's id as its REST prefix.
 */
class ManagementApi {
    private static final int DEFAULT_MAX_RESULTS = 100;
    private static final TypeReference<List<Map<String, Object>>> ENTRIES = new TypeReference<>() {};

    private final ObjectMapper mapper = new ObjectMapper();
    private final Path dataDir;
    private final AuthProvider authProvider;
    private final Map<String, Map<String, Object>> catalogs = new TreeMap<>(); // by name
    private final Map<String, Dispatcher> catalogServers = new HashMap<>(); // by catalog id
    private final Map<String, List<Map<String, Object>>> permissions = new HashMap<>(); // by catalog id
    // by catalog id, then by the table's path: the partition specs marked done
    private final Map<String, Map<String, Set<Map<String, String>>>> donePartitions = new HashMap<>();
    private final Map<String, Map<String, Object>> roles = new TreeMap<>(); // by role principal
    private final Map<String, Set<String>> roleUsers = new HashMap<>(); // role principal to user principals
    private final List<Map<String, Object>> users;

    ManagementApi(Path dataDir, AuthProvider authProvider) throws Exception {
        this.dataDir = dataDir;
        this.authProvider = authProvider;
        this.users = mapper.readValue(getClass().getResourceAsStream("/users.json"), ENTRIES);
    }

    /** An answer other than 200: its status and message. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    synchronized Object call(String action, JsonNode request) {
        switch (action) {
            case "createCatalog": {
                String name = required(request, "name");
                if (catalogs.containsKey(name)) {
                    throw new ApiError(409, "catalog " + name + " already exists");
                }
                Map<String, Object> catalog = new LinkedHashMap<>();
                String id = "clg-" + UUID.randomUUID().toString().substring(0, 8);
                catalog.put("id", id);
                catalog.put("name", name);
                catalog.put("options", new TreeMap<>(map(request.get("options"))));
                ConfigResponse config = new ConfigResponse(
                        Map.of(RESTCatalogInternalOptions.PREFIX.key(), id), new HashMap<>());
                RESTCatalogServer server = new RESTCatalogServer(
                        dataDir.resolve(id).toString(), authProvider, config, name);
                catalogServers.put(id, server.initDispatcher(authProvider));
                catalogs.put(name, catalog);
                return catalog;
            }
            case "getCatalog":
                return catalog(request);
            case "listCatalogs":
                return page("catalogs", new ArrayList<>(catalogs.values()), request);
            case "alterCatalog": {
                Map<String, Object> catalog = catalog(request);
                @SuppressWarnings("unchecked")
                Map<String, Object> options = (Map<String, Object>) catalog.get("options");
                for (JsonNode removal : request.path("removals")) {
                    options.remove(removal.asText());
                }
                options.putAll(map(request.get("updates")));
                return catalog;
            }
            case "dropCatalog": {
                Map<String, Object> catalog = catalog(request);
                catalogs.remove(catalog.get("name"));
                catalogServers.remove(catalog.get("id"));
                permissions.remove(catalog.get("id"));
                donePartitions.remove(catalog.get("id"));
                return Map.of();
            }
            case "getCatalogToken": {
                catalog(request);
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("accessKeyId", "STS." + randomText());
                token.put("accessKeySecret", randomText());
                token.put("securityToken", randomText() + randomText());
                token.put("expiration", System.currentTimeMillis() + 3600_000L);
                return token;
            }
            case "listPermissions":
                return page("permissions", grants(request).stream()
                        .filter(matches(request, "resourceType"))
                        .filter(matches(request, "database"))
                        .filter(matches(request, "table"))
                        .filter(matches(request, "principal"))
                        .collect(Collectors.toList()), request);
            case "batchGrantPermissions": {
                List<Map<String, Object>> grants = grants(request);
                for (Map<String, Object> permission : requiredList(request, "permissions", ENTRIES)) {
                    if (!grants.contains(permission)) {
                        grants.add(permission);
                    }
                }
                return Map.of();
            }
            case "batchRevokePermissions": {
                List<Map<String, Object>> grants = grants(request);
                grants.removeAll(requiredList(request, "permissions", ENTRIES));
                return Map.of();
            }
            case "createRole": {
                String roleName = required(request, "roleName");
                String principal = "role/" + roleName;
                if (roles.containsKey(principal)) {
                    throw new ApiError(409, "role " + roleName + " already exists");
                }
                Map<String, Object> role = new LinkedHashMap<>();
                role.put("roleName", roleName);
                role.put("rolePrincipal", principal);
                role.put("displayName", required(request, "displayName"));
                role.put("description", request.path("description").asText(""));
                roles.put(principal, role);
                roleUsers.put(principal, new TreeSet<>());
                return role;
            }
            case "getRole":
                return role(request);
            case "listRoles":
                return page("roles", roles.values().stream()
                        .filter(contains(request, "roleName"))
                        .collect(Collectors.toList()), request);
            case "updateRole": {
                Map<String, Object> role = role(request);
                role.put("displayName", required(request, "displayName"));
                if (request.hasNonNull("description")) {
                    role.put("description", request.get("description").asText());
                }
                return role;
            }
            case "deleteRole": {
                Map<String, Object> role = role(request);
                roles.remove(role.get("rolePrincipal"));
                roleUsers.remove(role.get("rolePrincipal"));
                return Map.of();
            }
            case "listRoleUsers": {
                Set<String> members = roleUsers.get(role(request).get("rolePrincipal"));
                return page("users", users.stream()
                        .filter(user -> members.contains(user.get("principal")))
                        .collect(Collectors.toList()), request);
            }
            case "grantRoleToUsers":
                roleUsers.get(role(request).get("rolePrincipal")).addAll(userPrincipals(request));
                return Map.of();
            case "revokeRoleFromUsers":
                roleUsers.get(role(request).get("rolePrincipal")).removeAll(userPrincipals(request));
                return Map.of();
            case "listUsers":
                return page("users", users.stream()
                        .filter(contains(request, "userName"))
                        .filter(user -> !request.hasNonNull("type")
                                || request.get("type").asText().equals(user.get("type")))
                        .collect(Collectors.toList()), request);
            case "listUserRoles": {
                String principal = required(request, "userPrincipal");
                user(principal);
                return page("roles", roles.values().stream()
                        .filter(role -> roleUsers.get(role.get("rolePrincipal")).contains(principal))
                        .collect(Collectors.toList()), request);
            }
            default:
                throw new ApiError(404, "no such call: " + action);
        }
    }

    /** The Paimon REST catalog server of the catalog with this name, or null. */
    synchronized Dispatcher catalogServerByName(String name) {
        Map<String, Object> catalog = catalogs.get(name);
        return catalog == null ? null : catalogServers.get(catalog.get("id"));
    }

    /** The Paimon REST catalog server of the catalog with this id, which is its prefix, or null. */
    synchronized Dispatcher catalogServerById(String id) {
        return catalogServers.get(id);
    }

    /** The partition specs of the table marked done in the catalog with this id; marks adds specs. */
    synchronized Set<Map<String, String>> donePartitions(String id, String table, List<Map<String, String>> marks) {
        Set<Map<String, String>> done = donePartitions.computeIfAbsent(id, key -> new HashMap<>())
                .computeIfAbsent(table, key -> new HashSet<>());
        done.addAll(marks);
        return new HashSet<>(done);
    }

    private Map<String, Object> catalog(JsonNode request) {
        String name = required(request, "catalog");
        Map<String, Object> catalog = catalogs.get(name);
        if (catalog == null) {
            throw new ApiError(404, "catalog " + name + " not found");
        }
        return catalog;
    }

    private List<Map<String, Object>> grants(JsonNode request) {
        String id = required(request, "catalogId");
        if (!catalogServers.containsKey(id)) {
            throw new ApiError(404, "catalog id " + id + " not found");
        }
        return permissions.computeIfAbsent(id, key -> new ArrayList<>());
    }

    private Map<String, Object> role(JsonNode request) {
        String principal = required(request, "rolePrincipal");
        Map<String, Object> role = roles.get(principal);
        if (role == null) {
            throw new ApiError(404, "role " + principal + " not found");
        }
        return role;
    }

    private Map<String, Object> user(String principal) {
        return users.stream()
                .filter(user -> principal.equals(user.get("principal")))
                .findFirst()
                .orElseThrow(() -> new ApiError(404, "user " + principal + " not found"));
    }

    /** The user principals of the request, each of them a known user. */
    private List<String> userPrincipals(JsonNode request) {
        List<String> principals = requiredList(request, "userPrincipals", new TypeReference<List<String>>() {});
        principals.forEach(this::user);
        return principals;
    }

    private static String required(JsonNode request, String field) {
        if (!request.hasNonNull(field) || request.get(field).asText().isEmpty()) {
            throw new ApiError(400, field + " is required");
        }
        return request.get(field).asText();
    }

    private <T> List<T> requiredList(JsonNode request, String field, TypeReference<List<T>> type) {
        if (!request.path(field).isArray() || request.get(field).isEmpty()) {
            throw new ApiError(400, field + " is required");
        }
        return mapper.convertValue(request.get(field), type);
    }

    private Map<String, Object> map(JsonNode node) {
        return node == null || node.isNull() ? Map.of() : mapper.convertValue(node, new TypeReference<Map<String, Object>>() {});
    }

    /** Keeps the entries whose field equals the request's, when the request gives one. */
    private static Predicate<Map<String, Object>> matches(JsonNode request, String field) {
        return entry -> !request.hasNonNull(field) || request.get(field).asText().equals(entry.get(field));
    }

    /** Keeps the entries whose field contains the request's, when the request gives one. */
    private static Predicate<Map<String, Object>> contains(JsonNode request, String field) {
        return entry -> !request.hasNonNull(field)
                || String.valueOf(entry.get(field)).contains(request.get(field).asText());
    }

    /** One page of the items: at most maxResults from the offset that pageToken holds. */
    private static Map<String, Object> page(String key, List<?> items, JsonNode request) {
        int from = request.hasNonNull("pageToken") ? Integer.parseInt(request.get("pageToken").asText()) : 0;
        int max = request.path("maxResults").asInt(0) > 0 ? request.get("maxResults").asInt() : DEFAULT_MAX_RESULTS;
        int to = Math.min(items.size(), from + max);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(key, items.subList(Math.min(from, to), to));
        if (to < items.size()) {
            answer.put("nextPageToken", String.valueOf(to));
        }
        return answer;
    }

    private static String randomText() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
