package com.aliyun.dlfnext20250310.models;

/** Stand-in: the HTTP status of a call and its JSON answer, read into B. */
public class ApiResponse<B> {
    public Integer statusCode;
    public B body;

    public Integer getStatusCode() {
        return statusCode;
    }

    public B getBody() {
        return body;
    }
}
