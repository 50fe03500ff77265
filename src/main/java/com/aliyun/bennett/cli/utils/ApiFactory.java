/*
 * Reads a properties file once, when the class is first loaded, into a shared static string map,
 * then builds two kinds of clients from it: a Paimon REST catalog API bound to a named warehouse,
 * and an OpenAPI client whose endpoint is either configured or derived from the region and the
 * REST URI. Both factory methods read the same map, so every instance sees identical settings. A
 * read failure during loading aborts class initialization, so neither method can run without a
 * loaded file.
 */
package com.aliyun.bennett.cli.utils;

import com.aliyun.dlfnext20250310.Client;
import com.aliyun.teaopenapi.models.Config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.paimon.options.CatalogOptions;
import org.apache.paimon.options.Options;
import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.rest.RESTCatalogOptions;
import org.apache.paimon.utils.StringUtils;

public class ApiFactory {
    /**
     * Static and shared: loadProperties fills it and then copies its string entries into conf.
     */
    private static Properties properties = new Properties();
    private static Map<String, String> conf;
    private static final String ACCESS_KEY_ID_NAME = "ALIBABA_CLOUD_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET_NAME = "ALIBABA_CLOUD_ACCESS_KEY_SECRET";
    private static final String DLF_OPEN_API_ENDPOINT = "dlf.open-api-endpoint";

    // Loads the CLI configuration from $DLF_HOME/conf, falling back to ./conf
    static {
        String dlfCliConfigDir = "./conf";
        // An unset or empty variable keeps the relative ./conf default, which resolves against the
        // process working directory.
        if (StringUtils.isNotEmpty(System.getenv("DLF_HOME"))) {
            dlfCliConfigDir = System.getenv("DLF_HOME") + "/conf";
        }

        try {
            // Any failure inside loadProperties comes back as a RuntimeException, which propagates
            // out of this block as a class initialization error.
            conf = loadProperties(dlfCliConfigDir + "/dlf-cli.properties");
        } catch (FileNotFoundException e) {
            throw new RuntimeException("Could not find config file", e);
        }
    }

    public RESTApi createCatalogRestApi(String catalogName) {
        // Starts from the whole loaded config, then overrides two keys, so any token provider or
        // warehouse set in the file is replaced on every call.
        Options options = new Options(conf);
        options.set(RESTCatalogOptions.TOKEN_PROVIDER, "dlf");
        options.set(CatalogOptions.WAREHOUSE, catalogName);
        return new RESTApi(options);
    }

    public Client createPopClient() throws Exception {
        // The key pair is copied into process-wide JVM system properties and read back below; a
        // key missing from the file yields null, which System.setProperty rejects with an
        // exception.
        System.setProperty(ACCESS_KEY_ID_NAME, conf.get(RESTCatalogOptions.DLF_ACCESS_KEY_ID.key()));
        System.setProperty(ACCESS_KEY_SECRET_NAME, conf.get(RESTCatalogOptions.DLF_ACCESS_KEY_SECRET.key()));
        String region = conf.get(RESTCatalogOptions.DLF_REGION.key());
        String restEndpoint = conf.get(RESTCatalogOptions.URI.key());
        String endpoint = conf.get(DLF_OPEN_API_ENDPOINT);
        // Derives an endpoint only when none is configured: for example, region r with a REST URI
        // containing "vpc" gives dlfnext-vpc.r.aliyuncs.com, while any other URI gives
        // dlfnext.r.aliyuncs.com.
        if (StringUtils.isNullOrWhitespaceOnly(endpoint)) {
            String endpointPrefix = "dlfnext";
            if (restEndpoint.contains("vpc")) {
                endpointPrefix = "dlfnext-vpc";
            }
            endpoint = String.format("%s.%s.aliyuncs.com", endpointPrefix, region);
        }
        Config config =
                new Config()
                        // 您的AccessKey ID
                        .setAccessKeyId(System.getProperty(ACCESS_KEY_ID_NAME))
                        // 您的AccessKey Secret
                        .setAccessKeySecret(System.getProperty(ACCESS_KEY_SECRET_NAME))
                        // 访问的域名
                        .setEndpoint(endpoint)
                        .setRegionId(region);
        return new Client(config);
    }

    private static Map<String, String> loadProperties(String filePath) throws FileNotFoundException {
        try (InputStream input = new FileInputStream(filePath)) {
            // load adds to the static Properties rather than replacing it; the static block is the
            // only caller, so it holds just this file.
            properties.load(input);
            Map<String, String> map = new HashMap<>();
            // stringPropertyNames keeps only entries whose key and value are both strings, giving
            // the plain map that Options is built from.
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
            return map;
        } catch (Exception e) {
            throw new RuntimeException("Failed to load YAML file: " + filePath, e);
        }
    }

}
