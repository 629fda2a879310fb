/*
 * Handles the result of the native ad request for a ResultViewModel. A 200 response with a
 * non-empty list fills the view model's ad model from the first item, starts loading its icon,
 * publishes the model and posts its nurl as a beacon. Every other outcome, including a transport
 * failure, goes to handleError, which marks the ad not clickable.
 */
package e.f.a.v.nativebanner;

import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.network.ApiClient;
import app.network.base.NetworkBase;
import app.response.AdContent;
import app.item.AppInfo;
import app.analytics.AnalyticsLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerLoadCallback implements Callback<List<AdContent>> {

    public final ResultViewModel viewModel;

    public BannerLoadCallback(ResultViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<List<AdContent>> call, Response<List<AdContent>> response) {
        int code = response.code();
        Log.d(ResultViewModel.TAG, "load(): onResponse: code: " + code);

        // Only 200 counts as success; for example, 201 or 500 falls to default and is reported
        // with its code as the message.
        switch (code) {
            case 200: {
                List<AdContent> body = response.body();
                Log.d(ResultViewModel.TAG, "handleSuccess: start");
                // Items after the first are ignored, and a null or empty list goes to handleError
                // with an empty message.
                if (body != null && !body.isEmpty()) {
                    Log.d(ResultViewModel.TAG, "fillNativeAdModel: start");
                    AdContent content = body.get(0);
                    // lazily create the shared image loader
                    // Creation throws IllegalStateException while PicassoProvider.context is
                    // still null.
                    Picasso picasso = Picasso.get();
                    String iconUrl = content.getIconUrl();
                    RequestCreator creator = picasso.load(iconUrl);
                    // load the icon into the banner target
                    // With no uri and no resource id the target only gets onPrepareLoad(null), which just
                    // logs, so adModel.icon keeps its earlier value.
                    // A cached bitmap reaches onBitmapLoaded right away, before the text fields
                    // below are set.
                    creator.into(viewModel.bannerTarget);
                    AppInfo adModel = viewModel.adModel;
                    // Fields are set in place on the shared model, so any value the content leaves
                    // null overwrites the previous ad's value; clickUrl is the exception.
                    adModel.clickable = true;
                    adModel.title = content.getTitle();
                    adModel.description = content.getText();
                    String clickUrl = content.getClickUrl();
                    adModel.clickUrl = clickUrl == null ? "" : clickUrl;
                    adModel.nurl = content.getNurl();
                    adModel.ctaText = content.getCta();
                    // The model is published before the beacon is sent, so the beacon result never
                    // delays the UI update.
                    viewModel.notifyAdChanged();
                    AnalyticsLogger.logEvent("native_banner");
                    String nurl = viewModel.adModel.nurl;
                    NetworkBase repository = viewModel.repository;
                    // NurlCallback only logs, so a failed beacon leaves the shown ad unchanged.
                    NurlCallback nurlCallback = new NurlCallback(viewModel);
                    ((ApiClient) repository).service.postBeacon(nurl).enqueue(nurlCallback);
                } else {
                    viewModel.handleError("", new NullPointerException("Response is null :("));
                }
                break;
            }
            case 204:
                viewModel.handleError("204", new Throwable("null"));
                break;
            default:
                viewModel.handleError(String.valueOf(code), new Throwable("default"));
                break;

        }
    }

    @Override
    public void onFailure(Call<List<AdContent>> call, Throwable error) {
        Log.d(ResultViewModel.TAG, "load(): onFailure: "
                + error.getMessage());

        // A network or parsing failure is treated like a bad status: the model keeps its previous
        // fields but becomes not clickable.
        viewModel.handleError("", error);
    }
}
