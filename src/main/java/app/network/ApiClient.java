package app.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.network.base.NetworkBase;
import app.network.service.ApiService;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides access to the network
 */
public class ApiClient implements NetworkBase {

    /**
     * An instance of the data processing service
     */
    public final ApiService service;

    /**
     * Instance of this class.
     */
    public static volatile ApiClient instance;

    /**
     * System property with the native-ad server's base URL.
     */
    public static final String BASE_URL_PROPERTY = "app.nativead.url";

    /**
     * Builds the HTTP client and the service proxy.
     */
    public ApiClient() {
        final HttpLoggingInterceptor httpLoggingInterceptor
                = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        final OkHttpClient.Builder httpBuilder
                = new OkHttpClient.Builder();
        httpBuilder.addInterceptor(httpLoggingInterceptor);
        final TimeUnit unit = TimeUnit.SECONDS;
        httpBuilder.readTimeout(5L, unit);
        httpBuilder.connectTimeout(5L, unit);
        httpBuilder.writeTimeout(5L, unit);

        final OkHttpClient httpClient = httpBuilder.build();

        final GsonBuilder builder = new GsonBuilder();
        builder.setLenient();

        final Gson gson = builder.create();

        // The ad server's address is a setting, so runs and tests can point it elsewhere.
        final HttpUrl baseUrl = HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, "http://backend.example:11111"));
        final List<String> pathSegments = baseUrl.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        // Callbacks are delivered on the main thread, as Retrofit's Android platform does.
        final Executor callbackExecutor = new Handler(Looper.getMainLooper())::post;
        final Retrofit retrofit = new Retrofit.Builder().client(httpClient).baseUrl(baseUrl).callbackExecutor(callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();

        // The service type and its super interfaces must be plain, non-generic interfaces.
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        final ArrayDeque<Class<?>> pending = new ArrayDeque<>(1);
        pending.add(ApiService.class);
        while (!pending.isEmpty()) {
            final Class<?> candidate = pending.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                final StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != ApiService.class) {
                    message.append(" which is an interface of ");
                    message.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(pending, candidate.getInterfaces());
        }
        this.service = retrofit.create(ApiService.class);
    }
}
