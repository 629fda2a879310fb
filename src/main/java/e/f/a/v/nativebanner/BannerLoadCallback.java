package e.f.a.v.nativebanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.PicassoProvider;

import app.network.ApiClient;
import app.network.base.NetworkBase;
import app.response.AdContent;
import app.item.AppInfo;
import app.util.common.analytics.AnalyticsLogger;

import e.h.a.c0;
import e.h.a.d0;
import e.h.a.g0;
import e.h.a.i_2;
import e.h.a.n;
import e.h.a.q;
import e.h.a.s;
import e.h.a.t;
import e.h.a.v;
import e.h.a.w;
import e.h.a.x;

import java.util.List;

import l.a0;
import l.d_2;
import l.f_2;

/**
 * Handles the native ad response by filling the view model's ad from the first item, starting the
 * icon load and sending the nurl.
 */
public class BannerLoadCallback implements f_2<List<AdContent>> {

    public final ResultViewModel viewModel;

    public BannerLoadCallback(ResultViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(d_2<List<AdContent>> call, a0<List<AdContent>> response) {
        int code = response.a.e_4;
        Log.d(ResultViewModel.TAG, "load(): onResponse: code: " + code);

        // Only 200 with a non-empty body fills the ad. 204, other codes and empty bodies all go to
        // handleError, which marks the ad non-clickable.
        switch (code) {
            case 200: {
                List<AdContent> body = response.b;
                Log.d(ResultViewModel.TAG, "handleSuccess: start");
                if (body != null && !body.isEmpty()) {
                    Log.d(ResultViewModel.TAG, "fillNativeAdModel: start");
                    // Only the first entry is used, and any further entries are ignored.
                    AdContent content = body.get(0);
                    // lazily create the shared image loader
                    if (t.p == null) {
                        synchronized (t.class) {
                            if (t.p == null) {
                                Context context = PicassoProvider.a;
                                // Creation throws IllegalStateException while PicassoProvider.a is
                                // still null.
                                if (context == null) {
                                    throw new IllegalStateException("context == null");
                                }
                                Context applicationContext = context.getApplicationContext();
                                s downloader = new s(applicationContext);
                                n cache = new n(applicationContext);
                                v executor = new v();
                                t.f_2 transformer = t.f_2.a;
                                e.h.a.a0 stats = new e.h.a.a0(cache);
                                i_2 dispatcher = new i_2(applicationContext, executor, t.o, downloader, cache, stats);
                                t.p = new t(applicationContext, dispatcher, cache, null, transformer, null, stats, null,
                                        false, false);
                            }
                        }
                    }
                    t picasso = t.p;
                    String iconUrl = content.getIconUrl();
                    x creator;
                    // A null icon URL still builds a creator with a null uri, while a blank one
                    // throws.
                    if (iconUrl == null) {
                        creator = new x(picasso, null, 0);
                    } else {
                        if (iconUrl.trim().length() == 0) {
                            throw new IllegalArgumentException("Path must not be empty.");
                        }
                        Uri uri = Uri.parse(iconUrl);
                        creator = new x(picasso, uri, 0);
                    }
                    // load the icon into the banner target
                    c0 target = viewModel.bannerTarget;
                    long started = System.nanoTime();
                    g0.a();
                    if (target == null) {
                        throw new IllegalArgumentException("Target must not be null.");
                    }
                    w.b data = creator.b;
                    // With no uri and no resource id the target only gets a(null), which just
                    // logs, so adModel.icon keeps its earlier value.
                    if (data.a == null && data.b == 0) {
                        creator.a.a(target);
                        target.a(null);
                    } else {
                        w request = creator.a(started);
                        String key = g0.b(request);
                        Bitmap bitmap;
                        // On this path bannerTarget.c runs right away, before the text fields
                        // below are set.
                        if (q.a(0) && (bitmap = creator.a.d(key)) != null) {
                            creator.a.a(target);
                            target.c(bitmap, t.d_2.MEMORY);
                        } else {
                            target.a(null);
                            d0 action = new d0(creator.a, target, request, 0, 0, null, key, null, 0);
                            creator.a.c(action);
                        }
                    }
                    // Text fields are set after the icon load starts, and notifyAdChanged
                    // publishes them with whatever icon is present.
                    AppInfo adModel = viewModel.adModel;
                    adModel.clickable = true;
                    adModel.title = content.getTitle();
                    adModel.description = content.getDescription();
                    String clickUrl = content.getClickUrl();
                    // Storing an empty string here keeps adModel.clickUrl non-null after any load.
                    adModel.clickUrl = clickUrl == null ? "" : clickUrl;
                    adModel.nurl = content.getNurl();
                    adModel.callToAction = content.getCallToAction();
                    viewModel.notifyAdChanged();
                    AnalyticsLogger.logEvent("native_banner");
                    // The nurl is sent after the ad is published, and NurlCallback only logs the
                    // result.
                    String nurl = viewModel.adModel.nurl;
                    NetworkBase repository = viewModel.repository;
                    NurlCallback nurlCallback = new NurlCallback(viewModel);
                    ((ApiClient) repository).service.sendNurl(nurl).R(nurlCallback);
                } else {
                    // Null and empty bodies are both reported as errors with an empty message.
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
    public void b(d_2<List<AdContent>> call, Throwable error) {
        Log.d(ResultViewModel.TAG, "load(): onFailure: "
                + error.getMessage());

        viewModel.handleError("", error);
    }
}
