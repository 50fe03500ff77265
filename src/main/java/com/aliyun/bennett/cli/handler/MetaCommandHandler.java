/*
 * Holds shared dispatch for resources that support exactly help, list, get, create, alter and
 * drop. Implementors supply those six methods, and the default handle routes each matching
 * SubCommandEnum value to one of them.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.SubCommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;

public interface MetaCommandHandler extends CommandHandler {

    /**
     * Sub-commands outside the six, such as GET_TOKEN or MARK_DONE, throw
     * IllegalArgumentException; that is why handlers needing them implement CommandHandler
     * directly.
     */
    default void handle(ApiFactory apiFactory, SubCommandEnum subCommand, CliCommandParameters params) throws Exception {
        switch (subCommand) {
            case HELP:
                help();
                break;
            case LIST:
                list(apiFactory, params);
                break;
            case GET:
                get(apiFactory, params);
                break;
            case CREATE:
                create(apiFactory, params);
                break;
            case ALTER:
                alter(apiFactory, params);
                break;
            case DROP:
                drop(apiFactory, params);
                break;
            default:
                throw new IllegalArgumentException("Unsupported command: " + subCommand);
        }
    }

    /**
     * Takes no factory or parameters, because it only prints usage text.
     */
    void help();

    void list(ApiFactory apiFactory, CliCommandParameters params) throws Exception;

    void get(ApiFactory apiFactory, CliCommandParameters params) throws Exception;

    void create(ApiFactory apiFactory, CliCommandParameters params) throws Exception;

    void alter(ApiFactory apiFactory, CliCommandParameters params) throws Exception;

    void drop(ApiFactory apiFactory, CliCommandParameters params) throws Exception;

}
