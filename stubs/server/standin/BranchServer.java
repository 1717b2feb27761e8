package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.twine.net.config.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.conscrypt.Conscrypt;

/**
 * Stand-in for Branch's link server (an outside service that is not rebuilt): the deep links the
 * app makes and opens. The Branch SDK takes only an https address (Branch.setAPIUrl), so this is an
 * HTTPS server on 127.0.0.1 and a free port, with a certificate for 127.0.0.1 made by the JDK's
 * keytool once per run; the device trusts it as a user certificate (the default socket factory of
 * HttpsURLConnection, which the SDK uses). It points ApiConfig.branchApiUrl at itself.
 * Calls: POST v1/url makes a short link of the posted data; GET /{id} is a click on it in a
 * browser, sent on to the app's scheme (meetmarket://open?link_click_id=...); POST v1/install and
 * v1/open start a session, with the data of the clicked link when the SDK names one. Other calls
 * (events, close) are taken and answered with {}.
 */
public final class BranchServer {
    private static SSLContext serverTls;

    private final HttpsServer https;
    /** The links made, by id: their data with the link's channel, feature and tags. */
    private final Map<String, JsonObject> links = new ConcurrentHashMap<>();

    private BranchServer() throws IOException {
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", this::handle);
        https.start();
    }

    /** Starts a Branch stand-in and points ApiConfig.branchApiUrl at it. */
    static synchronized BranchServer start() throws IOException {
        trustOwnCertificate();
        BranchServer branch = new BranchServer();
        ApiConfig.branchApiUrl = branch.baseUrl() + "/";
        return branch;
    }

    void stop() {
        https.stop(0);
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    /** Makes a link of the given data, as the app's server does for its mails; returns its address. */
    public String createLink(JsonObject data) {
        String id = Accounts.newToken().substring(0, 11);
        links.put(id, data.deepCopy());
        return baseUrl() + "/" + id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            String id = path.substring(1);
            if (!links.containsKey(id)) {
                StandInServer.error(exchange, 404, "not_found", "No such link");
                return;
            }
            exchange.getResponseHeaders().set("Location", TwineApiHandlers.APP_NAME + "://open?link_click_id=" + id);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        // The posted branch_key is never read, so any key or none is accepted, whereas Branch's
        // API rejects calls that do not carry a valid key.
        JsonObject body = StandInServer.readJson(exchange);
        JsonObject answer = new JsonObject();
        if (path.equals("/v1/url")) {
            JsonElement data = body.get("data");
            JsonObject link = data == null ? new JsonObject()
                    : data.isJsonObject() ? data.getAsJsonObject() : JsonParser.parseString(data.getAsString()).getAsJsonObject();
            for (String key : new String[]{"channel", "feature", "tags"}) {
                if (body.has(key)) {
                    link.add("~" + key, body.get(key));
                }
            }
            answer.addProperty("url", createLink(link));
        } else if (path.equals("/v1/install") || path.equals("/v1/open")) {
            // The clicked link is found only through link_identifier; Branch can also match an
            // install to an earlier click without it (deferred deep linking), but here such a
            // session gets no link data.
            JsonObject link = body.has("link_identifier") ? links.get(body.get("link_identifier").getAsString()) : null;
            JsonObject data = link == null ? new JsonObject() : link.deepCopy();
            data.addProperty("+clicked_branch_link", link != null);
            data.addProperty("+is_first_session", path.equals("/v1/install"));
            String identity = body.has("identity_id") ? body.get("identity_id").getAsString() : Accounts.newToken();
            answer.addProperty("session_id", Accounts.newToken());
            answer.addProperty("identity_id", identity);
            answer.addProperty("device_fingerprint_id", body.has("device_fingerprint_id")
                    ? body.get("device_fingerprint_id").getAsString() : Accounts.newToken());
            answer.addProperty("link", baseUrl() + "/?%24identity_id=" + identity);
            answer.addProperty("data", data.toString());
        }
        StandInServer.json(exchange, 200, answer);
    }

    /**
     * Makes the certificate once per run (JDK keytool) and lets HttpsURLConnection trust it. The
     * TLS context for the server is kept. TLS runs on Conscrypt, which Robolectric (the app's host)
     * brings and puts first among the security providers: the JDK's own TLS classes then fail to
     * load in the run (on Conscrypt's EC parameters).
     */
    private static void trustOwnCertificate() throws IOException {
        if (serverTls != null) {
            return;
        }
        File dir = Files.createTempDirectory("standin-branch").toFile();
        File store = new File(dir, "branch.p12");
        char[] password = "standin".toCharArray();
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "branch", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            Provider conscrypt = Conscrypt.newProvider();
            SSLContext server = SSLContext.getInstance("TLS", conscrypt);
            server.init(keyManagers.getKeyManagers(), null, null);

            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("branch", keys.getCertificate("branch"));
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", conscrypt);
            trustManagers.init(trusted);
            SSLContext client = SSLContext.getInstance("TLS", conscrypt);
            client.init(null, trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            serverTls = server;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }
}
