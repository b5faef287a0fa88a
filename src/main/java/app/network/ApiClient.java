package app.network;

import com.google.gson.Gson;

import app.net.gson.GsonConverterFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import r.a0;
import r.w;

import u.b0;
import u.c0;
import u.e;
import u.i;
import u.t_2;
import u.x;

public final class ApiClient{

    public c0 retrofit;
    public ApiService apiService;

    public ApiClient() {
        LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor();

        a0.b okhttpBuilder = new a0.b();
        okhttpBuilder.e.add(httpLoggingInterceptor);

        final a0 okhttpClient = new a0(okhttpBuilder);

        x platform = x.c;
        List converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        w baseParse = w.j("https://portal.example/");
        List<String> pathSegments = baseParse.f;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseParse);
        }
        Gson gson = new Gson();
        converterFactories.add(new GsonConverterFactory(gson));
        Executor callbackExecutor = platform.a();
        ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        i defaultCallAdapterFactory = new i(callbackExecutor);
        allCallAdapterFactories.addAll(platform.a
                ? Arrays.asList(new e.a[]{u.g_2.a, defaultCallAdapterFactory})
                : Collections.singletonList(defaultCallAdapterFactory));
        ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        allConverterFactories.add(new u.c());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(t_2.a) : Collections.emptyList());
        c0 retrofit = new c0(okhttpClient, baseParse, Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(allCallAdapterFactories), callbackExecutor, true);
        p.q.b.e.d(retrofit, "Retrofit.Builder()\n     \u2026e())\n            .build()");
        this.retrofit = retrofit;
        Objects.requireNonNull(retrofit);

        // service interface checks, done before the proxy is created
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != ApiService.class) {
                    message.append(" which is an interface of ");
                    message.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        if (retrofit.f) {
            x eagerPlatform = x.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!(eagerPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }

        apiService = (ApiService) Proxy.newProxyInstance(
                ApiService.class.getClassLoader(),
                new Class[]{ApiService.class},
                new b0(retrofit, ApiService.class));
    }

    public static final ApiClient INSTANCE;

    public static final ApiClient EMPTY = null;

    public static final class SingletonHolder {
        public static final ApiClient INSTANCE;

        public static final SingletonHolder EMPTY = null;

        static {
            ApiClient apiClient;
            apiClient = new ApiClient();
            INSTANCE = apiClient;
        }
    }

    static {
        SingletonHolder holder = SingletonHolder.EMPTY;
        INSTANCE = SingletonHolder.INSTANCE;
    }
}
