// Stand-in for the app store's web pages (not any vendor's code), which the antivirus scan reads
// per package: a local server that builds an app's details page from the request.
//
// GET /store/apps/details?id=PACKAGE answers, for a package published here, a page with the app's
// title, category, rating (none when it has no ratings) and install count in the markup the scan
// reads; for any other package a 404 page titled "Not Found", as a store answers for an app it does
// not list. Point the app at it with the system property phonekeeper.store.url set to
// getDetailsUrlPrefix() (the package name is appended to it).
//
// Run alone: java stubs.server.StorePageServer [port] [package=installs,rating|-,category[,title]]...
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorePageServer extends LocalServer {

    public static final String DETAILS_PATH = "/store/apps/details";

    /** One published app's store facts. */
    public static final class App {
        public final String title;
        public final long installs;
        /** Average rating, or null when the app has no ratings yet. */
        public final Double rating;
        public final String category;

        public App(String title, long installs, Double rating, String category) {
            this.title = title;
            this.installs = installs;
            this.rating = rating;
            this.category = category;
        }
    }

    private final Map<String, App> published = new ConcurrentHashMap<>();

    /** Lists a package in the store. */
    public StorePageServer publish(String packageName, App app) {
        published.put(packageName, app);
        return this;
    }

    public StorePageServer unpublish(String packageName) {
        published.remove(packageName);
        return this;
    }

    /** The prefix to which the app appends a package name: the value for phonekeeper.store.url. */
    public String getDetailsUrlPrefix() {
        return getBaseUrl() + DETAILS_PATH + "?id=";
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        if (!DETAILS_PATH.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/html; charset=utf-8", notFoundPage());
            return;
        }
        String packageName = query(exchange).get("id");
        App app = packageName == null ? null : published.get(packageName);
        if (app == null) {
            send(exchange, 404, "text/html; charset=utf-8", notFoundPage());
        } else {
            send(exchange, 200, "text/html; charset=utf-8", detailsPage(packageName, app));
        }
    }

    static String notFoundPage() {
        return "<!DOCTYPE html><html><head><title>Not Found</title></head>"
                + "<body><h1>Not Found</h1><p>We're sorry, the requested URL was not found on this server.</p></body></html>";
    }

    /** "1,000,000+" style install count, as the store prints it. */
    static String installsText(long installs) {
        return String.format(java.util.Locale.US, "%,d+", installs);
    }

    static String detailsPage(String packageName, App app) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><title>")
                .append(escapeHtml(app.title)).append(" - Apps</title></head><body>")
                .append("<main class=\"LXrl4c\">")
                .append("<h1>").append(escapeHtml(app.title)).append("</h1>")
                .append("<div class=\"oQ6oV\"><div class=\"D0ZKYe\"><div class=\"rlnrKc\"><div class=\"sIskre\">")
                .append("<div class=\"jdjqLd\"><div class=\"ZVWMWc\"><div class=\"qQKdcc\">")
                .append("<span class=\"T32cc\">").append(escapeHtml(app.category)).append("</span>")
                .append("</div></div></div></div></div></div></div>");
        if (app.rating != null) {
            html.append("<div class=\"K9wGie\"><div class=\"BHMmbe\">")
                    .append(String.format(java.util.Locale.US, "%.1f", app.rating)).append("</div></div>");
        }
        html.append("<div class=\"IxB2fe\">");
        String[][] info = {
                {"Updated", "January 1, 2021"},
                {"Size", "Varies with device"},
                {"Installs", installsText(app.installs)},
                {"Current Version", "1.0"},
                {"Offered By", escapeHtml(packageName)},
        };
        for (String[] row : info) {
            html.append("<div class=\"hAyfc\"><div class=\"BgcNfc\">").append(row[0]).append("</div>")
                    .append("<span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">")
                    .append(row[1]).append("</span></div></span></div>");
        }
        html.append("</div></main></body></html>");
        return html.toString();
    }

    public static void main(String[] args) throws IOException {
        StorePageServer server = new StorePageServer();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            String[] f = kv[1].split(",", 4);
            Double rating = "-".equals(f[1]) ? null : Double.valueOf(f[1]);
            server.publish(kv[0], new App(f.length > 3 ? f[3] : kv[0], Long.parseLong(f[0]), rating, f[2]));
        }
        server.start(port);
        System.out.println("-Dphonekeeper.store.url=" + server.getDetailsUrlPrefix());
    }
}
