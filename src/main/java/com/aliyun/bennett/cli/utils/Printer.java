/*
 * Console output helpers for the CLI. Objects are rendered as pretty-printed JSON through the REST
 * API's shared mapper. Messages go to stdout prefixed with a timestamp in Shanghai time, and
 * errors go to stderr with an optional stack trace.
 */
package com.aliyun.bennett.cli.utils;

import java.net.HttpURLConnection;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.JsonProcessingException;

public class Printer {
    private static final DateTimeFormatter dateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static String toStringify(Object object) {
        try {
            return RESTApi.OBJECT_MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (JsonProcessingException ignore) {
            // Falls back to toString so that an object the mapper cannot serialize still produces
            // output.
            return object.toString();
        }
    }

    public static void log(Object object) {
        log(toStringify(object));
    }

    public static void log(String msg) {
        println(String.format("%s : %s",
                dateTimeFormatter.format(LocalDateTime.now(ZoneId.of("Asia/Shanghai"))), msg));
    }

    public static void logHttpStatus(Integer status) {
        // Only status 200 counts as success; other 2xx codes, such as 201 or 204, are reported as
        // failures.
        if (status == HttpURLConnection.HTTP_OK) {
            success();
        } else {
            printException(String.format("fail: http status %s", status), null);
        }
    }

    public static void success() {
        log("success");
    }

    public static void println(String msg) {
        System.out.println(msg);
        System.out.flush();
    }

    public static void printException(String msg, Exception e) {
        System.err.println(msg);
        if (null != e) {
            e.printStackTrace();
        }
        // Flushes stdout, not stderr, so any pending normal output is written out along with the
        // error message.
        System.out.flush();
    }
}
