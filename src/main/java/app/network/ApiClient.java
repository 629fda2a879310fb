package app.network;

import com.google.gson.Gson;

import e.e.e.e_2;

import i.a0;
import i.e0;
import i.q0.c_2;

import app.network.base.NetworkBase;
import app.network.service.ApiService;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import l.b0;
import l.c0;
import l.g_2;
import l.i_2;
import l.t;
import l.x;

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
     * Builds the HTTP client and the service proxy.
     */
    public ApiClient() {
        final i.r0.a httpLoggingInterceptor
                = new i.r0.a();
        httpLoggingInterceptor.b_3 = i.r0.a.a_2.BASIC;

        final e0.a httpBuilder
                = new e0.a();
        httpBuilder.c.add(httpLoggingInterceptor);
        final TimeUnit unit = TimeUnit.SECONDS;
        httpBuilder.z = c_2.b("timeout", 5L, unit);
        httpBuilder.y = c_2.b("timeout", 5L, unit);
        httpBuilder.A = c_2.b("timeout", 5L, unit);

        final e0 httpClient = new e0(httpBuilder);

        final e_2 builder = new e_2();
        builder.j = true;

        final Gson gson = builder.a();

        final x platform = x.c;
        final List converterFactories = new ArrayList<>();
        final List callAdapterFactories = new ArrayList<>();
        converterFactories.add(new l.h0.a.a(gson));
        final a0.a urlBuilder = new a0.a();
        urlBuilder.e(null, "http://backend.example:11111");
        final a0 baseUrl = urlBuilder.b();
        final List<String> pathSegments = baseUrl.g;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        final Executor callbackExecutor = platform.a();
        final List allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        final i_2 executorAdapterFactory = new i_2(callbackExecutor);
        allCallAdapterFactories.addAll(platform.a
                ? Arrays.asList(new l.e_2.a[]{g_2.a, executorAdapterFactory})
                : Collections.singletonList(executorAdapterFactory));
        final List allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        allConverterFactories.add(new l.c_2());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(t.a) : Collections.emptyList());
        final c0 retrofit = new c0(httpClient, baseUrl, Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(allCallAdapterFactories), callbackExecutor, false);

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
        if (retrofit.g) {
            final x currentPlatform = x.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        this.service = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, new b0(retrofit, ApiService.class));
    }
}
