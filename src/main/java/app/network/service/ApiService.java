package app.network.service;

import java.util.List;

import app.response.AdContent;
import l.d_2;
import l.i0.f_2;
import l.i0.t;
import l.i0.y;

/**
 * The annotation strings carry the keys, not the Java parameter names; renaming a parameter leaves
 * "aid" or "uid" unchanged.
 */
public interface ApiService {
    @f_2("/native")
    d_2<List<AdContent>> fetchNativeAds(@t("aid") String appId, @t("uid") String adUnitId,
                                        @t("language") String languageISO2, @t("subage") String preferredSdk,
                                        @t("keywords") String filterKeywords);

    @f_2
    d_2<Void> postBeacon(@y String beaconUrl);
}
