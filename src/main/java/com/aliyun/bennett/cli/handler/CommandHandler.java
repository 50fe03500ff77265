/*
 * Contract DlfCli uses to run one sub-command of a top-level command, given a client factory and
 * the parsed parameters.
 */
package com.aliyun.bennett.cli.handler;

import com.aliyun.bennett.cli.parameter.CliCommandParameters;
import com.aliyun.bennett.cli.parameter.SubCommandEnum;
import com.aliyun.bennett.cli.utils.ApiFactory;

public interface CommandHandler {
    void handle(ApiFactory apiFactory, SubCommandEnum subCommandName, CliCommandParameters parameters) throws Exception;
}
