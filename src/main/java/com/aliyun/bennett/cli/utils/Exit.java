package com.aliyun.bennett.cli.utils;

/**
 * Ends the process once a command is done: error prints the message and the exception and exits
 * with status 1, success exits with status 0.
 */
public class Exit {

    public static void error(String msg, Exception e) {
        Printer.printException(msg, e);
        System.exit(1);
    }

    public static void success() {
        System.exit(0);
    }
}
