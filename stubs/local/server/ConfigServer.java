package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the remote ad-config server, which can't be had: a JDK HTTP server on loopback.
 * GET /v2/apsc2?appid=&vname=&m= answers a mode character ("1") followed by Base64(DES(config JSON)),
 * the config protocol com.garvetia.utils.DES reads. Point the app at it with the system property
 * "netconfig.url" = {@link #getUrl()}.
 */
public class ConfigServer {

    /** the protocol's key, the one com.garvetia.utils.DES holds */
    private static final String KEY = "Gv3t1a0K";

    private final HttpServer mServer;
    private final AtomicInteger mRequests = new AtomicInteger();
    private final String mConfig;
    private volatile String mLastQuery;

    public ConfigServer(String configJson) throws IOException {
        mConfig = configJson;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/v2/apsc2", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequests.incrementAndGet();
                mLastQuery = exchange.getRequestURI().getQuery();
                byte[] body;
                try {
                    body = ("1" + encryptBase64(mConfig)).getBytes("UTF-8");
                } catch (Exception e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        mServer.start();
    }

    public static String encryptBase64(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v2/apsc2";
    }

    public int getRequestCount() {
        return mRequests.get();
    }

    /** query of the last request (appid, vname, m) */
    public String getLastQuery() {
        return mLastQuery;
    }

    public void stop() {
        mServer.stop(0);
    }

}
