package local.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the points server, which can't be had: a JDK HTTP server on loopback. It keeps the card
 * list, each user's balance and sign-in token, and the earned-point orders not credited yet. GET, JSON answers:
 * /cards -> [{"id","dayNum","priceNum"}]; /login?uid= -> {"uid","token"} (a new token);
 * /consume?uid=&token=&shopId= -> {"integralNum"} after taking the card's price (403 when too few, 404 no card);
 * /make?uid=&token=&orderId= -> {"integralNum"} after crediting the order, once (403 unknown or credited).
 * A wrong token gets 401. Point the app at it with the system property "point.url" = {@link #getUrl()}.
 */
public class PointServer {
    private final HttpServer mServer;
    private final List<Map<String, Integer>> mCards = new ArrayList<>();
    private final Map<String, Integer> mBalances = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, Integer> mOrders = new HashMap<>();

    public PointServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                Object answer = answer(exchange.getRequestURI().getPath(), query);
                byte[] body = answer instanceof Integer ? new byte[0] : new Gson().toJson(answer).getBytes("UTF-8");
                exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, body.length > 0 ? body.length : -1);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        mServer.start();
    }

    /** @return the answer object, or an Integer error status */
    private synchronized Object answer(String path, Map<String, String> query) {
        String uid = query.get("uid");
        if (path.endsWith("/cards")) {
            return mCards;
        }
        if (path.endsWith("/login") && uid != null) {
            Map<String, String> user = new HashMap<>();
            user.put("uid", uid);
            user.put("token", signIn(uid));
            return user;
        }
        if (uid == null || !mTokens.containsKey(uid) || !mTokens.get(uid).equals(query.get("token"))) {
            return 401;
        }
        int balance = getBalance(uid);
        if (path.endsWith("/consume")) {
            Map<String, Integer> card = null;
            for (Map<String, Integer> c : mCards) {
                if (c.get("id").toString().equals(query.get("shopId"))) {
                    card = c;
                }
            }
            if (card == null) {
                return 404;
            }
            if (balance < card.get("priceNum")) {
                return 403;
            }
            balance -= card.get("priceNum");
        } else if (path.endsWith("/make")) {
            Integer points = mOrders.remove(query.get("orderId"));
            if (points == null) {
                return 403;
            }
            balance += points;
        } else {
            return 404;
        }
        mBalances.put(uid, balance);
        Map<String, Integer> result = new HashMap<>();
        result.put("integralNum", balance);
        return result;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized void addCard(int id, int dayNum, int priceNum) {
        Map<String, Integer> card = new HashMap<>();
        card.put("id", id);
        card.put("dayNum", dayNum);
        card.put("priceNum", priceNum);
        mCards.add(card);
    }

    /** an earned-points order the server may credit once */
    public synchronized void addOrder(String orderId, int points) {
        mOrders.put(orderId, points);
    }

    /** @return a new token for the user; its previous one is no longer valid */
    public synchronized String signIn(String uid) {
        String token = UUID.randomUUID().toString();
        mTokens.put(uid, token);
        return token;
    }

    public synchronized void setBalance(String uid, int points) {
        mBalances.put(uid, points);
    }

    public synchronized int getBalance(String uid) {
        Integer points = mBalances.get(uid);
        return points == null ? 0 : points;
    }

    public void stop() {
        mServer.stop(0);
    }
}
