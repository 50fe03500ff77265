package com.aliyun.tea.utils;

/** Stand-in for the client library's string helper. */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
