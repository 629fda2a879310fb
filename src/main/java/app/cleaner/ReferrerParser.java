/*
 * Maps an install referrer URL to a source name. Percent-encoded input is decoded first, then four
 * fixed markers are checked in order and the first match wins. If none matches, the query
 * parameters are parsed and utm_source is returned, or null when it is absent.
 */
package app.cleaner;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple class for returning the source of a specific url.
 */
public class ReferrerParser {

    public static final String TAG = "i";

    public static String getUtmSource(String url) {
        if (url.contains("%")) {
            try {
                // If decoding fails, the raw url is used unchanged.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Log.d(TAG, "getSource: something wrong with url decoding: " + e.getMessage());
            }
        }
        if (url.contains("|youtubeads|")) {
            return "Youtube";
        }
        if (url.contains("adsplayload=")) {
            return "GoogleAds";
        }
        if (url.contains("//ref=")) {
            return "Facebook";
        }
        if (url.contains("device_ip=")) {
            return "TikTok";
        }
        Map<String, String> params = new HashMap<>();
        // The regex removes everything up to and including the last '?', so a url with no '?' is
        // split whole. Example: "x?utm_source=abc&utm_medium=cpc" yields utm_source=abc and
        // returns "abc". A later duplicate name overwrites an earlier one, and for "a=b=c" only
        // "b" is kept.
        String[] urlParts = url.replaceAll(".*?\\?", "").split("&");
        for (String param : urlParts) {
            String[] nameValue = param.split("=");
            String name = nameValue[0];
            if (name != null && !name.isEmpty()) {
                String value = nameValue.length > 1 ? nameValue[1] : "";
                params.put(name, value);
            }
        }
        return params.get("utm_source");
    }

}
