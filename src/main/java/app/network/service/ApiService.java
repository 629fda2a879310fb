/*
 * Retrofit interface that fetches a list of native ad items filtered by the query values and sends
 * beacon requests.
 */
package app.network.service;

import java.util.List;

import app.response.AdContent;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET("/native")
    Call<List<AdContent>> fetchNativeAds(@Query("aid") String appId, @Query("uid") String adUnitId,
                                        @Query("language") String languageISO2, @Query("subage") String preferredSdk,
                                        @Query("keywords") String filterKeywords);

    @GET
    Call<Void> postBeacon(@Url String beaconUrl);
}
