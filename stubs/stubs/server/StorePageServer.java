// Stand-in for the app store's web pages (not any vendor's code), which the antivirus scan reads
// per package: a local server that answers an app's details page from a small catalogue file.
//
// The catalogue has one line per published app, "package,installs,rating,ratings,category" (the
// category is the rest of the line; blank lines and lines starting with # are skipped), e.g.
//     com.example.notes,50000,4.5,1200,Productivity
// GET /store/apps/details?id=PACKAGE answers, for a package in the catalogue, a page with the app's
// category, rating (none when it has no ratings) and install count in the markup the scan reads;
// for any other package a 404 page titled "Not Found", as a store answers for an app it does not
// list. Point the app at it with the system property phonekeeper.store.url set to
// getDetailsUrlPrefix() (the package name is appended to it).
//
// Run alone: java stubs.server.StorePageServer CATALOGUE [port]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorePageServer extends LocalServer {

    public static final String DETAILS_PATH = "/store/apps/details";

    /** One published app's store facts: a catalogue line. */
    static final class App {
        final long installs;
        final double rating;
        final long ratings;
        final String category;

        App(String[] f) {
            installs = Long.parseLong(f[1].trim());
            rating = Double.parseDouble(f[2].trim());
            ratings = Long.parseLong(f[3].trim());
            category = f[4].trim();
        }
    }

    private final Map<String, App> published = new ConcurrentHashMap<>();

    /** A server that answers from the given catalogue file (read once, here). */
    public StorePageServer(String catalogue) throws IOException {
        for (String line : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", 5);
            published.put(f[0].trim(), new App(f));
        }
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
                .append(escapeHtml(packageName)).append(" - Apps</title></head><body>")
                .append("<main class=\"LXrl4c\">")
                .append("<h1>").append(escapeHtml(packageName)).append("</h1>")
                .append("<div class=\"oQ6oV\"><div class=\"D0ZKYe\"><div class=\"rlnrKc\"><div class=\"sIskre\">")
                .append("<div class=\"jdjqLd\"><div class=\"ZVWMWc\"><div class=\"qQKdcc\">")
                .append("<span class=\"T32cc\">").append(escapeHtml(app.category)).append("</span>")
                .append("</div></div></div></div></div></div></div>");
        if (app.ratings > 0) {
            html.append("<div class=\"K9wGie\"><div class=\"BHMmbe\">")
                    .append(String.format(java.util.Locale.US, "%.1f", app.rating)).append("</div>")
                    .append("<span class=\"EymY4b\">").append(app.ratings).append(" total</span></div>");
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
        StorePageServer server = new StorePageServer(args[0]);
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dphonekeeper.store.url=" + server.getDetailsUrlPrefix());
    }
}
