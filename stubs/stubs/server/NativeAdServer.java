// Stand-in for the app's own native-ad server (not any vendor's code): a local server that builds
// its answer from the request.
//
// GET /native?aid=..&uid=..&language=..&subage=..&keywords=.. answers 200 with a JSON list of one ad
// (title, text, cta, icon_url, image_url, campaign_id, click_url, nurl, id) made from the query:
// the campaign comes from aid and subage, the texts from keywords and language. A request without
// aid is answered 400; an empty uid gets 204 (no ad for an unknown user). GET /icon.png serves the
// ad's icon, and GET /nurl?id=.. counts the ad's notification beacons (204). Point the app at it
// with the system property app.nativead.url set to getBaseUrl().
//
// Run alone: java stubs.server.NativeAdServer [port]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeAdServer extends LocalServer {

    /** A 1x1 PNG, the ad's icon. */
    private static final byte[] ICON = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final List<String> notifiedIds = new CopyOnWriteArrayList<>();

    /** The ids whose nurl beacon arrived, in order. */
    public List<String> getNotifiedIds() {
        return notifiedIds;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        switch (path) {
            case "/native":
                answerNative(exchange, query);
                break;
            case "/icon.png":
                send(exchange, 200, "image/png", ICON);
                break;
            case "/nurl":
                notifiedIds.add(query.getOrDefault("id", ""));
                send(exchange, 204, null, new byte[0]);
                break;
            case "/click":
                send(exchange, 200, "text/html; charset=utf-8",
                        "<!DOCTYPE html><html><head><title>Ad</title></head><body>"
                                + escapeHtml(query.getOrDefault("campaign", "")) + "</body></html>");
                break;
            default:
                send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
        }
    }

    private void answerNative(HttpExchange exchange, Map<String, String> query) throws IOException {
        String aid = query.get("aid");
        if (aid == null || aid.isEmpty()) {
            send(exchange, 400, "application/json; charset=utf-8", "{\"error\":\"aid is required\"}");
            return;
        }
        String uid = query.getOrDefault("uid", "");
        if (uid.isEmpty()) {
            send(exchange, 204, null, new byte[0]);
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", adJson(aid, uid,
                query.getOrDefault("language", ""), query.getOrDefault("subage", ""),
                query.getOrDefault("keywords", "")));
    }

    /** The one-ad answer for this request. */
    String adJson(String aid, String uid, String language, String subage, String keywords) {
        int campaignId = Math.abs((aid + "/" + subage).hashCode() % 100000);
        String id = aid + "-" + campaignId + "-" + Math.abs(uid.hashCode() % 100000);
        boolean russian = "ru".equalsIgnoreCase(language);
        String topic = keywords.isEmpty() ? (russian ? "приложения" : "apps") : keywords;
        String title = (russian ? "Подборка: " : "Picks: ") + topic;
        String text = (russian ? "Кампания " : "Campaign ") + campaignId + (russian ? " для " : " for ") + topic;
        String cta = russian ? "Открыть" : "Open";
        String base = getBaseUrl();
        return "[{"
                + "\"id\":\"" + escapeJson(id) + "\","
                + "\"title\":\"" + escapeJson(title) + "\","
                + "\"text\":\"" + escapeJson(text) + "\","
                + "\"cta\":\"" + escapeJson(cta) + "\","
                + "\"icon_url\":\"" + base + "/icon.png\","
                + "\"image_url\":\"" + base + "/icon.png\","
                + "\"campaign_id\":" + campaignId + ","
                + "\"click_url\":\"" + base + "/click?campaign=" + campaignId + "\","
                + "\"nurl\":\"" + base + "/nurl?id=" + encode(id) + "\""
                + "}]";
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        NativeAdServer server = new NativeAdServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dapp.nativead.url=" + server.getBaseUrl());
    }
}
