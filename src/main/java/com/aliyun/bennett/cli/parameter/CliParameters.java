/*
 * Splits the raw program arguments into a command, a sub-command and a map of named options.
 * args[0] and args[1] are looked up in CommandEnum and SubCommandEnum, and every later argument is
 * parsed as a long option, one per SubCommandParamsEnum value.
 */
package com.aliyun.bennett.cli.parameter;

import com.aliyun.bennett.cli.utils.Printer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class CliParameters {

    private final CommandEnum command;
    private final SubCommandEnum subCommand;
    private final Map<String, String> parameters;

    public CliParameters(String[] args) throws ParseException {
        // Fewer than two arguments throw IllegalArgumentException; exactly two give an empty
        // parameter map.
        if (args.length > 1) {
            CommandEnum command = CommandEnum.fromString(args[0]); // like catalog.
            SubCommandEnum subCommand = SubCommandEnum.fromString(args[1]); // like list.
            Map<String, String> parameters = new HashMap<>();
            if (args.length > 2) {
                String[] params = Arrays.copyOfRange(args, 2, args.length);
                Options cliOptions = new Options();
                // The option set is not narrowed by command, so every parameter is accepted with
                // any command. For example, "table get --full_name c.db.t" yields TABLE, GET and
                // {full_name=c.db.t}, while an unregistered option makes the parser throw
                // ParseException.
                Arrays.stream(SubCommandParamsEnum.values()).forEach(cliParam -> {
                    cliOptions.addOption(Option.builder()
                            .longOpt(cliParam.val())
                            .hasArg()
                            .build());
                });
                CommandLineParser parser = new DefaultParser();
                CommandLine cmd = parser.parse(cliOptions, params);
                parameters = createMapFromOptions(cmd);
            }
            this.command = command;
            this.subCommand = subCommand;
            this.parameters = parameters;
        } else {
            throw new IllegalArgumentException("args is invalidate: " + Printer.toStringify(args));
        }
    }

    public CommandEnum command() {
        return command;
    }

    public SubCommandEnum subCommand() {
        return subCommand;
    }

    public Map<String, String> parameters() {
        return parameters;
    }

    protected static Map<String, String> createMapFromOptions(CommandLine cmd) {
        Map<String, String> map = new HashMap<>();
        // Entries are keyed by long option name and only options carrying a value are kept; a
        // repeated option keeps its later value.
        for (Option opt : cmd.getOptions()) {
            String optValue = opt.getValue();
            if (optValue != null) {
                map.put(opt.getLongOpt(), optValue);
            }
        }
        return map;
    }
}
