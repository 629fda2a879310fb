/*
 * Checks the static rules of AppRiskAnalyzer for install count, low rating and missing ratings
 * against small jsoup documents, and checks ReferrerParser.getUtmSource on referrer strings.
 * Robolectric runs the tests with a plain Application.
 */
package app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The store-page and install-referrer rules that the antivirus scan and the referrer report rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiskRulesTest {

    /**
     * Puts installs in the third inner htlgb span inside the IQ1z0d div, and puts rating in a
     * BHMmbe div under the main element.
     */
    private static Document page(String installs, String rating) {
        String counts = "<span class=htlgb><div class=IQ1z0d><span class=htlgb>a</span><span class=htlgb>b</span>"
                + "<span class=htlgb>" + installs + "</span></div></span>";
        // A null rating leaves the whole rating block out of the page.
        String stars = rating == null ? "" : "<div class=K9wGie><div class=BHMmbe>" + rating + "</div></div>";
        return Jsoup.parse("<html><head><title>App</title></head><body>" + counts
                + "<main class=LXrl4c>" + stars + "</main></body></html>");
    }

    @Test
    public void installCountReadsTheThirdNodeAndFallsBackWhenUnparsable() {
        // "1,000+" yields 1, while "5M+", "1.5M+", a page without the nodes and a page with only
        // one inner node all yield 0.
        assertEquals(1, AppRiskAnalyzer.getInstallCount(page("1,000+", "4.1")));
        assertEquals(0, AppRiskAnalyzer.getInstallCount(page("5M+", "4.1")));
        assertEquals(0, AppRiskAnalyzer.getInstallCount(page("1.5M+", "4.1")));
        assertEquals(0, AppRiskAnalyzer.getInstallCount(Jsoup.parse("<html></html>")));
        assertEquals(0, AppRiskAnalyzer.getInstallCount(Jsoup.parse("<span class=htlgb><div class=IQ1z0d><span class=htlgb>10+</span></div></span>")));
    }

    @Test
    public void lowRatingAndNoRatingsExcludeEachOther() {
        // A rated page gives low-rating 1 for 3.0 and 0 for 4.5, and a rated page never counts as
        // having no ratings.
        assertEquals(1, AppRiskAnalyzer.hasLowRating(page("10+", "3.0")));
        assertEquals(0, AppRiskAnalyzer.hasNoRatings(page("10+", "3.0")));
        assertEquals(0, AppRiskAnalyzer.hasLowRating(page("10+", "4.5")));
        assertEquals(0, AppRiskAnalyzer.hasLowRating(page("10+", null)));
        assertEquals(1, AppRiskAnalyzer.hasNoRatings(page("10+", null)));
    }

    @Test
    public void referrerSourceFromMarkersOrUtmSource() {
        // A %7C-delimited "youtubeads" marker or a device_ip parameter names a fixed source;
        // otherwise the utm_source value up to the next '&' is returned, and null is returned when
        // there is none.
        assertEquals("Youtube", ReferrerParser.getUtmSource("a%7Cyoutubeads%7Cb"));
        assertEquals("TikTok", ReferrerParser.getUtmSource("x?device_ip=1"));
        assertEquals("ads", ReferrerParser.getUtmSource("x?utm_source=ads&ref"));
        assertNull(ReferrerParser.getUtmSource("x?utm_medium=cpc"));
        // utm_source also matches at the very start of the string, and a later malformed escape
        // such as "%off" does not affect the result.
        assertEquals("newsletter", ReferrerParser.getUtmSource("utm_source=newsletter&utm_campaign=50%off"));
    }
}
