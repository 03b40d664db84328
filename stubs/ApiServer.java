// Stand-in for the betting server, a game's server that can't be had here. It answers the five calls
// of com.game.matka_786.Utils.RecyclerInterface, keeping profiles, pending bids and wallets in memory
// and working each answer out from the requests. JDK only.
// Run: java stubs/ApiServer.java 8080 500   (port, starting wallet balance of each mobile)
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers form-encoded HTTP requests on the loopback address, dispatching by the path without its
 * leading slash and returning 404 for any path it does not know. Each request runs under a lock on
 * the class, so the shared maps and id counter change one call at a time. Bids pile up under a
 * mobile|game_id|digit key; placing them subtracts their summed amounts from the wallet, which
 * starts at the configured balance, and clears that key, or refuses when the sum exceeds the
 * wallet.
 */
public class ApiServer {
    record Bid(String id, String number, String amount, String gameType) {}

    /** Pending bids by "mobile|gameId|digit". */
    static final Map<String, List<Bid>> pending = new HashMap<>();
    static final Map<String, Long> wallets = new HashMap<>();
    static final Map<String, String[]> profiles = new HashMap<>();
    static long startingWallet;
    static int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        startingWallet = args.length > 1 ? Long.parseLong(args[1]) : 500;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            String answer;
            synchronized (ApiServer.class) {
                answer = answer(exchange.getRequestURI().getPath().substring(1), form);
            }
            byte[] body = (answer == null ? "{}" : answer).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Betting server stand-in on http://localhost:" + port + "/");
    }

    static String answer(String path, Map<String, String> f) {
        String mobile = f.get("mobile");
        String key = mobile + "|" + f.get("game_id") + "|" + f.get("digit");
        switch (path) {
            case "profile_update":
                if (blank(f.get("name")) || blank(mobile) || blank(f.get("email")))
                    return "{\"success\":\"0\",\"msg\":\"Name, mobile and email are required\"}";
                profiles.put(mobile, new String[]{f.get("name"), f.get("email")});
                return "{\"success\":\"1\",\"msg\":\"Profile updated\"}";
            case "add_galidisawer":
                if (blank(mobile) || blank(f.get("bid_number")) || !String.valueOf(f.get("bid_amount")).matches("\\d+"))
                    return "{\"status\":\"0\",\"message\":\"Mobile, number and a whole amount are required\"}";
                pending.computeIfAbsent(key, k -> new ArrayList<>())
                        .add(new Bid(String.valueOf(nextId++), f.get("bid_number"), f.get("bid_amount"), f.get("digit")));
                return listing(key, "openclo");
            case "get_galidisawer_bet":
                return listing(key, "game_type");
            case "delete_galidisawer":
                for (Map.Entry<String, List<Bid>> entry : pending.entrySet()) {
                    if (entry.getKey().startsWith(mobile + "|")
                            && entry.getValue().removeIf(bid -> bid.id().equals(f.get("id"))))
                        return "{\"status\":\"1\",\"message\":\"Bid deleted\"}";
                }
                return "{\"status\":\"0\",\"message\":\"No such bid\"}";
            case "galidisawer_place_bid":
                long total = total(pending.getOrDefault(key, List.of()));
                long wallet = wallets.getOrDefault(mobile, startingWallet);
                if (blank(mobile) || total > wallet)
                    return "{\"status\":\"0\",\"message\":\"Insufficient fund\"}";
                wallets.put(mobile, wallet - total);
                pending.remove(key);
                return "{\"status\":\"1\",\"message\":\"Bid placed\",\"wallet\":\"" + (wallet - total) + "\"}";
            default:
                return null;
        }
    }

    static String listing(String key, String gameTypeName) {
        List<Bid> bids = pending.getOrDefault(key, List.of());
        StringJoiner rows = new StringJoiner(",");
        for (Bid bid : bids) {
            rows.add("{\"id\":" + quote(bid.id()) + ",\"bid_number\":" + quote(bid.number())
                    + ",\"bid_amount\":" + quote(bid.amount()) + ",\"" + gameTypeName + "\":" + quote(bid.gameType()) + "}");
        }
        return "{\"status\":\"1\",\"total\":\"" + total(bids) + "\",\"result\":[" + rows + "]}";
    }

    static long total(List<Bid> bids) {
        return bids.stream().mapToLong(bid -> Long.parseLong(bid.amount())).sum();
    }

    static boolean blank(String value) {
        return value == null || value.isEmpty();
    }

    static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
