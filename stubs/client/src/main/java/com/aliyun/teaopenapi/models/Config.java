package com.aliyun.teaopenapi.models;

/** Stand-in for the client library's settings: where the stand-in client sends its calls and the key it signs them with. */
public class Config {
    public String accessKeyId;
    public String accessKeySecret;
    public String endpoint;
    public String regionId;

    public Config setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
        return this;
    }

    public Config setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
        return this;
    }

    public Config setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public Config setRegionId(String regionId) {
        this.regionId = regionId;
        return this;
    }
}
