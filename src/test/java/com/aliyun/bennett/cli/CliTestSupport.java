package com.aliyun.bennett.cli;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.CliParameters;
import com.aliyun.bennett.cli.utils.ApiFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.paimon.rest.RESTApi;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import stub.server.StandInServer;

/**
 * Starts the stand-in server on the port of src/test/resources/conf (surefire sets DLF_HOME there)
 * and runs commands as DlfCli.execute does, without its Exit.
 */
abstract class CliTestSupport {
    static StandInServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.loadConf());
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    /** Runs one command and returns what it printed. */
    static String dlf(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            CliParameters cliParameters = new CliParameters(args);
            DlfCli.getCommandHandler(cliParameters.command()).handle(new ApiFactory(),
                    cliParameters.subCommand(), new CliCommandParameters(cliParameters.parameters()));
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Runs one command and reads the JSON it logged. */
    static JsonNode json(String... args) throws Exception {
        String printed = dlf(args);
        return RESTApi.OBJECT_MAPPER.readTree(printed.substring(printed.indexOf(" : ") + 3));
    }

    /** Runs one write command and checks that it logged success. */
    static void ok(String... args) throws Exception {
        String printed = dlf(args);
        assertTrue(printed.endsWith(" : success\n"), printed);
    }

    /** Runs one command that must fail and returns the message of its exception. */
    static String error(String... args) {
        return assertThrows(Exception.class, () -> dlf(args)).getMessage();
    }
}
