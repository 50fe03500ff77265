package stub.server;

import com.aliyun.dlfnext20250310.Client;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.paimon.partition.Partition;
import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.rest.ResourcePaths;
import org.apache.paimon.rest.auth.DLFAuthProvider;
import org.apache.paimon.rest.requests.MarkDonePartitionsRequest;
import org.apache.paimon.rest.responses.ListPartitionsResponse;

/**
 * Stand-in for the data-lake catalog service, on this machine: one okhttp MockWebServer whose one
 * dispatcher answers the management API at POST /api/{call} (see ManagementApi), and the Paimon
 * REST catalog API of each catalog under /v1, handed on to that catalog's own RESTCatalogServer.
 * It reads its port (from uri) and its keys from conf/dlf-cli.properties, as the CLI does.
 */
public class StandInServer extends Dispatcher implements Closeable {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    // a table's partition list, or (with /mark) its partitions marked done; group 1 is the table's path
    private static final Pattern PARTITIONS =
            Pattern.compile("/v1/[^/]+/(databases/[^/]+/tables/[^/]+)/partitions(/mark)?");

    private final MockWebServer server = new MockWebServer();
    private final String accessKeyId;
    private final String accessKeySecret;
    private final ManagementApi management;

    private StandInServer(Properties conf) throws Exception {
        accessKeyId = conf.getProperty("dlf.access-key-id");
        accessKeySecret = conf.getProperty("dlf.access-key-secret");
        // Each start writes catalog data to a new temporary directory, so tables vanish with the
        // process, unlike the service's stored tables.
        management = new ManagementApi(Files.createTempDirectory("dlf-stand-in-"),
                DLFAuthProvider.fromAccessKey(accessKeyId, accessKeySecret, null, conf.getProperty("dlf.region")));
        server.setDispatcher(this);
    }

    /** Starts a server on the port of the conf's uri. */
    public static StandInServer start(Properties conf) throws Exception {
        StandInServer standIn = new StandInServer(conf);
        standIn.server.start(URI.create(conf.getProperty("uri")).getPort());
        return standIn;
    }

    /** Reads $DLF_HOME/conf/dlf-cli.properties, else ./conf/dlf-cli.properties. */
    public static Properties loadConf() throws IOException {
        String home = System.getenv("DLF_HOME");
        String dir = home == null || home.isEmpty() ? "./conf" : home + "/conf";
        Properties conf = new Properties();
        try (InputStream input = new FileInputStream(dir + "/dlf-cli.properties")) {
            conf.load(input);
        }
        return conf;
    }

    public static void main(String[] args) throws Exception {
        Properties conf = loadConf();
        start(conf);
        System.out.println("stand-in server listening on " + conf.getProperty("uri"));
        Thread.currentThread().join();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        try {
            if (path.startsWith("/api/")) {
                String body = request.getBody().readUtf8();
                String signature = accessKeyId + ":" + Client.sign(accessKeySecret, body);
                if (!signature.equals(request.getHeader("Authorization"))) {
                    return error(401, "the request is not signed with this server's access key");
                }
                Object answer = management.call(path.substring("/api/".length()), MAPPER.readTree(body));
                return new MockResponse().setResponseCode(200).setBody(MAPPER.writeValueAsString(answer));
            }
            if (path.startsWith(ResourcePaths.config())) {
                String warehouse = request.getRequestUrl().queryParameter("warehouse");
                return catalogServer(management.catalogServerByName(warehouse), warehouse, request);
            }
            if (path.startsWith("/v1/")) {
                String prefix = path.split("[/?]")[2];
                Matcher partitions = PARTITIONS.matcher(request.getRequestUrl().encodedPath());
                boolean kept = partitions.matches();
                String body = kept ? request.getBody().clone().readUtf8() : null;
                MockResponse response = catalogServer(management.catalogServerById(prefix), prefix, request);
                return kept && response.getStatus().contains(" 200 ")
                        ? keepDonePartitions(prefix, partitions, body, response) : response;
            }
            return error(404, "no such path: " + path);
        } catch (ManagementApi.ApiError e) {
            return error(e.status, e.getMessage());
        } catch (Exception e) {
            return error(400, String.valueOf(e.getMessage()));
        }
    }

    private static MockResponse catalogServer(Dispatcher catalogServer, String catalog, RecordedRequest request)
            throws InterruptedException {
        if (catalogServer == null) {
            return error(404, "catalog " + catalog + " not found");
        }
        return catalogServer.dispatch(request);
    }

    /**
     * The file-system catalog behind RESTCatalogServer forgets partitions marked done: keeps the
     * specs of a mark that it answered 200, and shows them done in the table's partition lists.
     */
    private MockResponse keepDonePartitions(String catalogId, Matcher partitions, String body, MockResponse response)
            throws IOException {
        if (partitions.group(2) != null) {
            management.donePartitions(catalogId, partitions.group(1),
                    RESTApi.fromJson(body, MarkDonePartitionsRequest.class).getPartitionSpecs());
            return response;
        }
        Set<Map<String, String>> done = management.donePartitions(catalogId, partitions.group(1), List.of());
        ListPartitionsResponse listed = RESTApi.fromJson(response.getBody().readUtf8(), ListPartitionsResponse.class);
        List<Partition> shown = listed.getPartitions().stream()
                .map(p -> done.contains(p.spec()) ? new Partition(p.spec(), p.recordCount(), p.fileSizeInBytes(),
                        p.fileCount(), p.lastFileCreationTime(), true) : p)
                .collect(Collectors.toList());
        return response.setBody(RESTApi.toJson(new ListPartitionsResponse(shown, listed.getNextPageToken())));
    }

    private static MockResponse error(int status, String message) {
        try {
            return new MockResponse().setResponseCode(status)
                    .setBody(MAPPER.writeValueAsString(Map.of("code", status, "message", message)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
