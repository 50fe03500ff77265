/*
 * Entry point that turns the raw arguments into a top-level command, a sub-command and a parameter
 * map, picks the handler for that command and runs the sub-command through it. Every handler
 * builds its service clients from the one ApiFactory passed into execute. Failures from parsing or
 * from the handler are caught here and passed to Exit.error, with a message chosen by the
 * exception type.
 */
package com.aliyun.bennett.cli;

import com.aliyun.bennett.cli.handler.CatalogHandler;
import com.aliyun.bennett.cli.handler.CommandHandler;
import com.aliyun.bennett.cli.handler.DatabaseHandler;
import com.aliyun.bennett.cli.handler.FunctionHandler;
import com.aliyun.bennett.cli.handler.PartitionHandler;
import com.aliyun.bennett.cli.handler.PermissionHandler;
import com.aliyun.bennett.cli.handler.RoleHandler;
import com.aliyun.bennett.cli.handler.TableHandler;
import com.aliyun.bennett.cli.handler.UserHandler;
import com.aliyun.bennett.cli.handler.ViewHandler;
import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.CliParameters;
import com.aliyun.bennett.cli.parameter.CommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;
import com.aliyun.bennett.cli.utils.Exit;
import com.aliyun.bennett.cli.utils.Printer;

import org.apache.commons.cli.ParseException;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.core.JsonProcessingException;

public class DlfCli {

    public static void main(String[] args) {
        ApiFactory apiFactory = new ApiFactory();
        execute(apiFactory, args);
    }

    /**
     * The factory is taken as an argument rather than built here, so whoever calls execute decides
     * which factory the handlers use.
     */
    public static void execute(ApiFactory apiFactory, String[] args) {
        // Echoes the raw arguments before parsing, so malformed input is still logged.
        Printer.log(String.format("exec %s", Printer.toStringify(args)));
        try {
            CliParameters cliParameters = new CliParameters(args);
            // Wraps the parsed option map; handlers read each named value from this object.
            CliCommandParameters cliCommandParameters = new CliCommandParameters(cliParameters.parameters());

            // An unknown command throws IllegalArgumentException here, and the first catch below
            // reports it as invalid arguments.
            CommandHandler cliHandler = getCommandHandler(cliParameters.command());
            cliHandler.handle(apiFactory, cliParameters.subCommand(), cliCommandParameters);

        } catch (IllegalArgumentException | ParseException e) {
            // Parsing errors (ParseException) and unknown commands or sub-commands
            // (IllegalArgumentException) are reported here as invalid arguments.
            Exit.error("Invalid command-line arguments: " + e.getMessage(), e);
        } catch (JsonProcessingException e) {
            // The create, alter and mark_done paths of several handlers declare
            // JsonProcessingException.
            Exit.error("Failed to process JSON input", e);
        } catch (Exception e) {
            // 捕获所有其他异常，并打印错误日志
            Exit.error("An unexpected error occurred: ", e);
        }
        Exit.success();
    }

    /**
     * Builds a new handler on each call for the nine mapped commands; the default case covers enum
     * values that have no handler.
     */
    protected static CommandHandler getCommandHandler(CommandEnum command) {
        switch (command) {
            case ROLE:
                return new RoleHandler();
            case USER:
                return new UserHandler();
            case PERMISSION:
                return new PermissionHandler();
            case CATALOG:
                return new CatalogHandler();
            case DATABASE:
                return new DatabaseHandler();
            case TABLE:
                return new TableHandler();
            case PARTITION:
                return new PartitionHandler();
            case VIEW:
                return new ViewHandler();
            case FUNCTION:
                return new FunctionHandler();
            default:
                throw new IllegalArgumentException("Unsupported command: " + command);
        }
    }
}
