/*
 * Global mutable configuration: every value is a public static field, filled once when the class
 * first loads, from a JVM system property or its default. The fields are not final, so any code
 * may reassign them at run time, and nothing here synchronizes those writes.
 */
package com.mingle.twine.net.config;

/**
 * Server addresses and keys. Each one is a setting read from a system property at start (for
 * example -Dtwine.api.base_url=http://127.0.0.1:8080); runs and tests point them at this machine
 * and may also assign the fields before the API helpers are built. No key is written here.
 */
public class ApiConfig {
    /** Root of the app's API, without a trailing path, e.g. "http://127.0.0.1:8080". */
    public static String BASE_URL = setting("twine.api.base_url", "http://127.0.0.1:8080");

    /** Root of the storage bucket (S3 style) that holds media and the app version file. */
    public static String storageUrl = setting("twine.storage_url", "http://127.0.0.1:8080/storage");

    /** Root of the Graph API that the Facebook album picker reads. */
    public static String facebookGraphUrl = setting("twine.facebook.graph_url", "http://127.0.0.1:8080/graph");

    /** Root of Branch's link API, with a trailing '/'; the Branch SDK takes only https. */
    public static String branchApiUrl = setting("twine.branch.api_url", "https://127.0.0.1:8443/");

    public static String appodealAppKey = setting("twine.appodeal.app_key", "");

    /**
     * The consumer key and the secret come from separate properties and are read independently, so
     * one can be set without the other.
     */
    public static String twitterConsumerKey = setting("twine.twitter.consumer_key", "");
    public static String twitterConsumerSecret = setting("twine.twitter.consumer_secret", "");

    /**
     * Inbox service settings: the server and its token, S3 storage (bucket, CDN root, credentials,
     * endpoint), and the Pusher host and port.
     */
    public static String inboxServerAddress = setting("twine.inbox.server_address", "http://127.0.0.1:8080/inbox/");
    public static String inboxServerToken = setting("twine.inbox.server_token", "");
    public static String inboxS3Bucket = setting("twine.inbox.s3_bucket", "inbox");
    public static String inboxS3CdnAddress = setting("twine.inbox.s3_cdn_address", "http://127.0.0.1:8080/cdn/");
    public static String inboxS3AccessKeyId = setting("twine.inbox.s3_access_key_id", "");
    public static String inboxS3SecretKey = setting("twine.inbox.s3_secret_key", "");
    public static String inboxS3Endpoint = setting("twine.inbox.s3_endpoint", "http://127.0.0.1:8080");
    public static String inboxPusherAppKey = setting("twine.inbox.pusher_app_key", "");
    public static String inboxPusherHost = setting("twine.inbox.pusher_host", "127.0.0.1");
    /**
     * The port is parsed at class load, so a non-numeric property value throws
     * NumberFormatException there, which surfaces as ExceptionInInitializerError on the first use
     * of ApiConfig.
     */
    public static int inboxPusherPort = Integer.parseInt(setting("twine.inbox.pusher_port", "8081"));

    /**
     * Each field calls this once, in its initializer, so a property set after ApiConfig has loaded
     * is never seen; assign the field instead.
     */
    private static String setting(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }
}
