package app.network;

import com.google.gson.Gson;

import app.net.gson.GsonConverterFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiClient{

    /**
     * The one setting that points the app at another server (the stand-in in stubs/backend):
     * the system property ballsaint.server, e.g. http://127.0.0.1:8080/. Unset, the app's own
     * hosts stay.
     */
    public static final String SERVER = System.getProperty("ballsaint.server");

    public Retrofit retrofit;
    public ApiService apiService;

    public ApiClient() {
        LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor();

        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        if (SERVER != null) {
            // Both hosts, the Retrofit base and the absolute stats URLs, go to the one server.
            HttpUrl server = HttpUrl.get(SERVER);
            okhttpBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()));
        }
        okhttpBuilder.addInterceptor(httpLoggingInterceptor);

        retrofit = new Retrofit.Builder()
                .baseUrl("https://portal.example/")
                .client(okhttpBuilder.build())
                .addConverterFactory(new GsonConverterFactory(new Gson()))
                .validateEagerly(true)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static final ApiClient INSTANCE;

    public static final class SingletonHolder {
        public static final ApiClient INSTANCE;

        static {
            INSTANCE = new ApiClient();
        }
    }

    static {
        INSTANCE = SingletonHolder.INSTANCE;
    }
}
