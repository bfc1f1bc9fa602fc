package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the four remote servers the app talks to, which cannot be had: the config server
 * (getBaseUrl.php), the Plobal content server (the app's base_url), the Zepo store API and the
 * Shopify store with its app proxy. One small server on 127.0.0.1 (ephemeral ports: HTTP for the
 * first three, HTTPS for the shop) over an in-memory store seeded from stubs/server/store.json, in
 * which "{http}" stands for this server's HTTP address and "{shop}" for the shop's host:port. The
 * shop's certificate is the self-signed stubs/server/standin.p12 (password "standin", for
 * 127.0.0.1 and localhost), which the tests' javax.net.ssl.trustStore names. The app's activation
 * (content "init") is always refused, as an expired app. Paths are relative to the project root.
 */
public final class StandInServer {

    static final Path DIR = Paths.get("stubs/server");
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();

    /** What BaseUrlTask reads from the system property config.url. */
    public final String configUrl;
    /** The content server's base URL (ends with "/"), the config server's answer. */
    public final String contentUrl;
    /** The Zepo API base URL (ends with "/"), for the configuration's ecomm.url. */
    public final String zepoUrl;
    /** The shop's host:port, for the configuration's ecomm.shop_url (the app adds "https://"). */
    public final String shopHost;
    public final ContentApi content;
    public final ZepoApi zepo;
    public final ShopApi shop;
    private final HttpServer http;
    private final HttpsServer https;

    public static StandInServer start() throws Exception {
        return new StandInServer();
    }

    private StandInServer() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        shopHost = "127.0.0.1:" + https.getAddress().getPort();
        configUrl = base + "/api/getBaseUrl.php";
        contentUrl = base + "/content/";
        zepoUrl = base + "/zepo/";
        String text = new String(Files.readAllBytes(DIR.resolve("store.json")), UTF_8);
        JSONObject data = new JSONObject(text.replace("{http}", base).replace("{shop}", shopHost));
        content = new ContentApi(data.getJSONObject("content"), base);
        zepo = new ZepoApi(data.getJSONObject("zepo"));
        shop = new ShopApi(data.getJSONObject("shop"));
        String appId = data.getJSONObject("content").getString("app_id");
        http.createContext("/api/getBaseUrl.php", guard("", call -> call.reply(200, appId.equals(call.p("app_id"))
                ? Call.obj("error", 0, "url", contentUrl) : Call.obj("error", 1, "message", "Unknown app"))));
        http.createContext("/content/", guard("/content", content::handle));
        http.createContext("/img/", guard("/img", content::image));
        http.createContext("/zepo/", guard("/zepo", zepo::handle));
        https.createContext("/", guard("", shop::handle));
        http.start();
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** Serves one call at a time; a fault answers 500 rather than leaving the app waiting. */
    private HttpHandler guard(String prefix, Call.Handler handler) {
        return exchange -> {
            try {
                Call call = new Call(exchange, prefix);
                synchronized (this) {
                    handler.handle(call);
                }
            } catch (Exception e) {
                e.printStackTrace();
                byte[] message = ("{\"error\":\"1\",\"messages\":[\"" + e.getClass().getSimpleName() + "\"]}").getBytes(UTF_8);
                exchange.sendResponseHeaders(500, message.length);
                exchange.getResponseBody().write(message);
                exchange.close();
            }
        };
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("standin.p12"))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
