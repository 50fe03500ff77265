/*
 * Each public method names one call and hands call the request, plus at most one extra string
 * field such as catalog or catalogId. A 200 answer becomes a response object with statusCode and
 * body and no headers. Any other status comes back as this class's own ResponseException, whose
 * message carries the status, whereas the public Alibaba Cloud SDK client reports a failed call as
 * a TeaException.
 */
package com.aliyun.dlfnext20250310;

import com.aliyun.dlfnext20250310.models.*;
import com.aliyun.teaopenapi.models.Config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the service's management API client. Each call posts its request as JSON over plain
 * HTTP to http://{endpoint}/api/{call}, signed with the access key, and reads the JSON answer. An
 * answer other than 200 is thrown as a ResponseException.
 */
public class Client {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Config config;
    private final HttpClient http = HttpClient.newHttpClient();

    public Client(Config config) {
        this.config = config;
    }

    public ListCatalogsResponse listCatalogs(ListCatalogsRequest request) throws Exception {
        return call("listCatalogs", request, null, null, ListCatalogsResponse.class);
    }

    public GetCatalogResponse getCatalog(String catalog) throws Exception {
        return call("getCatalog", null, "catalog", catalog, GetCatalogResponse.class);
    }

    public CreateCatalogResponse createCatalog(CreateCatalogRequest request) throws Exception {
        return call("createCatalog", request, null, null, CreateCatalogResponse.class);
    }

    public AlterCatalogResponse alterCatalog(String catalog, AlterCatalogRequest request) throws Exception {
        return call("alterCatalog", request, "catalog", catalog, AlterCatalogResponse.class);
    }

    public DropCatalogResponse dropCatalog(String catalog) throws Exception {
        return call("dropCatalog", null, "catalog", catalog, DropCatalogResponse.class);
    }

    public GetCatalogTokenResponse getCatalogToken(String catalog) throws Exception {
        return call("getCatalogToken", null, "catalog", catalog, GetCatalogTokenResponse.class);
    }

    public ListPermissionsResponse listPermissions(String catalogId, ListPermissionsRequest request) throws Exception {
        return call("listPermissions", request, "catalogId", catalogId, ListPermissionsResponse.class);
    }

    public BatchGrantPermissionsResponse batchGrantPermissions(String catalogId, BatchGrantPermissionsRequest request)
            throws Exception {
        return call("batchGrantPermissions", request, "catalogId", catalogId, BatchGrantPermissionsResponse.class);
    }

    public BatchRevokePermissionsResponse batchRevokePermissions(String catalogId, BatchRevokePermissionsRequest request)
            throws Exception {
        return call("batchRevokePermissions", request, "catalogId", catalogId, BatchRevokePermissionsResponse.class);
    }

    public ListRolesResponse listRoles(ListRolesRequest request) throws Exception {
        return call("listRoles", request, null, null, ListRolesResponse.class);
    }

    public GetRoleResponse getRole(GetRoleRequest request) throws Exception {
        return call("getRole", request, null, null, GetRoleResponse.class);
    }

    public CreateRoleResponse createRole(CreateRoleRequest request) throws Exception {
        return call("createRole", request, null, null, CreateRoleResponse.class);
    }

    public UpdateRoleResponse updateRole(UpdateRoleRequest request) throws Exception {
        return call("updateRole", request, null, null, UpdateRoleResponse.class);
    }

    public DeleteRoleResponse deleteRole(DeleteRoleRequest request) throws Exception {
        return call("deleteRole", request, null, null, DeleteRoleResponse.class);
    }

    public ListRoleUsersResponse listRoleUsers(ListRoleUsersRequest request) throws Exception {
        return call("listRoleUsers", request, null, null, ListRoleUsersResponse.class);
    }

    public GrantRoleToUsersResponse grantRoleToUsers(GrantRoleToUsersRequest request) throws Exception {
        return call("grantRoleToUsers", request, null, null, GrantRoleToUsersResponse.class);
    }

    public RevokeRoleFromUsersResponse revokeRoleFromUsers(RevokeRoleFromUsersRequest request) throws Exception {
        return call("revokeRoleFromUsers", request, null, null, RevokeRoleFromUsersResponse.class);
    }

    public ListUsersResponse listUsers(ListUsersRequest request) throws Exception {
        return call("listUsers", request, null, null, ListUsersResponse.class);
    }

    public ListUserRolesResponse listUserRoles(ListUserRolesRequest request) throws Exception {
        return call("listUserRoles", request, null, null, ListUserRolesResponse.class);
    }

    /** Sends the request's fields, plus the argument named key when there is one. */
    private <R> R call(String action, Object request, String key, String value, Class<R> type) throws Exception {
        ObjectNode json = request == null ? MAPPER.createObjectNode() : MAPPER.valueToTree(request);
        if (key != null) {
            json.put(key, value);
        }
        String body = MAPPER.writeValueAsString(json);
        HttpRequest httpRequest = HttpRequest.newBuilder(URI.create("http://" + config.endpoint + "/api/" + action))
                .header("Content-Type", "application/json")
                .header("Authorization", config.accessKeyId + ":" + sign(config.accessKeySecret, body))
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        HttpResponse<String> response = http.send(httpRequest, HttpResponse.BodyHandlers.ofString());
        JsonNode answer = MAPPER.readTree(response.body());
        if (response.statusCode() != 200) {
            throw new ResponseException(response.statusCode(), answer.path("message").asText());
        }
        ObjectNode result = MAPPER.createObjectNode().put("statusCode", response.statusCode());
        result.set("body", answer);
        return MAPPER.treeToValue(result, type);
    }

    /** The base64 HMAC-SHA256 of the body with the access key secret, which the server checks. */
    public static String sign(String secret, String body) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
    }

    /** An answer with an error status: the status and the server's message. */
    public static class ResponseException extends Exception {
        public final int statusCode;

        public ResponseException(int statusCode, String message) {
            super(String.format("http status %d: %s", statusCode, message));
            this.statusCode = statusCode;
        }
    }
}
