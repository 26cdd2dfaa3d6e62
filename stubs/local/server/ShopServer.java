package local.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the shop resource server, which can't be had: a JDK HTTP server on loopback holding
 * the packages it is given. Answers {"code":200,"data":...} (code 404 for an unknown id):
 * GET /shop/list?category=C (the packages of category C), GET /shop/detail?id=N (package N),
 * GET /shop/zip?id=N (package N's zip, whose files unpack into the package's folder; HTTP 404 if
 * unknown). Point the app at it with the system property "shop.url" = {@link #getUrl()}.
 */
public class ShopServer {

    private final HttpServer mServer;
    private final List<JsonObject> mPackages = new CopyOnWriteArrayList<>();
    private final Map<Integer, byte[]> mZips = new ConcurrentHashMap<>();
    private final AtomicInteger mRequests = new AtomicInteger();

    public ShopServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/shop/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequests.incrementAndGet();
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                int arg = Integer.parseInt(query.substring(query.indexOf('=') + 1));
                byte[] body = null;
                if (path.equals("/shop/list")) {
                    JsonArray list = new JsonArray();
                    for (JsonObject pkg : mPackages) {
                        if (pkg.get("category").getAsInt() == arg) {
                            list.add(pkg);
                        }
                    }
                    body = answer(list);
                } else if (path.equals("/shop/detail")) {
                    body = answer(find(arg));
                } else if (path.equals("/shop/zip")) {
                    body = mZips.get(arg);
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                OutputStream os = exchange.getResponseBody();
                if (body != null) {
                    os.write(body);
                }
                os.close();
            }
        });
        mServer.start();
    }

    private JsonObject find(int id) {
        for (JsonObject pkg : mPackages) {
            if (pkg.get("id").getAsInt() == id) {
                return pkg;
            }
        }
        return null;
    }

    private static byte[] answer(JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", data == null ? 404 : 200);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer.toString().getBytes("UTF-8");
    }

    /**
     * @param packageJson a package: id, category, eventname, title, description (multi-language:
     *                    a JSON object of language to text, e.g. {"en":"4 Grids"}, as read by
     *                    com.ixvoro.util.LocalizedString), productId, consumption, thumbUrl,
     *                    previewUrl; the server adds packageUrl
     * @param files       the zip's files, by path inside the package's folder
     */
    public void addPackage(String packageJson, Map<String, byte[]> files) throws IOException {
        JsonObject pkg = new JsonParser().parse(packageJson).getAsJsonObject();
        int id = pkg.get("id").getAsInt();
        pkg.addProperty("packageUrl", getUrl() + "shop/zip?id=" + id);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue());
            zip.closeEntry();
        }
        zip.close();
        mZips.put(id, bytes.toByteArray());
        mPackages.add(pkg);
    }

    /** the base URL, ending with "/" */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public int getRequestCount() {
        return mRequests.get();
    }

    public void stop() {
        mServer.stop(0);
    }
}
