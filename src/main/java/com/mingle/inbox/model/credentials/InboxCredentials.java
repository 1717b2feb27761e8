/*
 * Immutable holder of the inbox connection settings, built once from seven strings;
 * InboxPusherClient.create reads the Pusher key from it.
 */
package com.mingle.inbox.model.credentials;

/**
 * The inbox's connection settings, in the order the service hands them over: the inbox server's
 * address and token, the upload bucket and the CDN address it is read back from, the storage keys,
 * and the Pusher app key.
 */
public class InboxCredentials {
    private final String serverAddress;
    private final String serverToken;
    private final String uploadBucket;
    private final String cdnAddress;
    private final String accessKey;
    /**
     * The storage key pair, in the same order as SignatureBuilder.build's two arguments.
     */
    private final String secretKey;
    private final String pusherKey;

    /**
     * Every parameter is a String, so swapped arguments still compile; keep them in the documented
     * order.
     */
    public InboxCredentials(String serverAddress, String serverToken, String uploadBucket, String cdnAddress,
                            String accessKey, String secretKey, String pusherKey) {
        this.serverAddress = serverAddress;
        this.serverToken = serverToken;
        this.uploadBucket = uploadBucket;
        this.cdnAddress = cdnAddress;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.pusherKey = pusherKey;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerToken() {
        return serverToken;
    }

    public String getUploadBucket() {
        return uploadBucket;
    }

    public String getCdnAddress() {
        return cdnAddress;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getPusherKey() {
        return pusherKey;
    }
}
