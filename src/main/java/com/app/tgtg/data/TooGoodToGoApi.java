/*
 * Lazily created singleton that owns one ApiService, built in setBaseUrl with a Jackson converter,
 * an RxJava 2 call adapter and an OkHttp client. The client's interceptor reads the current user
 * when each request is sent, so later sign-ins and sign-outs apply without rebuilding. setBaseUrl
 * replaces the service; anyone holding an older ApiService keeps its old base URL. The static
 * helpers bind Rx requests to an activity, test HTTP status codes and share TLS setup with other
 * OkHttp clients.
 */
package com.app.tgtg.data;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Maybe;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Holds the one Retrofit client of the app's server (ApiService). The base URL is
 * https://api.example/ unless the Java system property api.base.url names another one.
 */
public class TooGoodToGoApi {

    private static final String DEFAULT_BASE_URL = "https://api.example/";

    private static TooGoodToGoApi instance;

    /**
     * Replaced as a whole by setBaseUrl, never changed in place.
     */
    private ApiService service;

    private TooGoodToGoApi() {
        // The system property overrides the default only when it is set; Retrofit rejects a base
        // URL that does not end in a slash.
        setBaseUrl(System.getProperty("api.base.url", DEFAULT_BASE_URL));
    }

    public static synchronized TooGoodToGoApi getInstance() {
        if (instance == null) {
            instance = new TooGoodToGoApi();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    public void setBaseUrl(String baseUrl) {
        // Ignoring unknown properties lets extra server fields arrive without failing the parse.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // The JSON api/ calls carry the signed-in user's access token.
        OkHttpClient client = getOkHttpClientBuilder(new OkHttpClient.Builder()).addInterceptor(chain -> {
            Request request = chain.request();
            UserData userData = UserDataManager.getInstance().getUserData();
            String authorization = userData == null ? null : userData.getAuthorization();
            // Requests without /api/ in the path, or made while no user has an authorization, go
            // out unchanged.
            if (authorization != null && request.url().encodedPath().contains("/api/")) {
                // header replaces any Authorization value the call already set.
                request = request.newBuilder().header("Authorization", authorization).build();
            }
            return chain.proceed(request);
        }).build();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Binds a request to the screen that makes it: an answer that arrives once the activity is
     * finishing is dropped (the Maybe completes empty). Errors pass through.
     */
    public static <T> Maybe<T> bindToActivity(Maybe<T> request, Activity activity) {
        // The check runs when the value arrives; an activity that finishes after that point still
        // receives the result.
        return request.filter(result -> !activity.isFinishing());
    }

    public static boolean hasHttpStatus(Throwable throwable, int code) {
        // Only Retrofit's HttpException carries a status, so network errors such as timeouts never
        // match, whatever the code.
        return throwable instanceof HttpException && ((HttpException) throwable).code() == code;
    }

    /**
     * An OkHttp client set-up shared with image loading. Before API 22 TLS 1.2 is not enabled by
     * default, so its sockets come from Tls12SocketFactory there.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder(OkHttpClient.Builder builder) {
        // LOLLIPOP_MR1 is API 22, so this branch runs only on API 21 and below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                // Taking index 0 assumes the default factory lists an X509TrustManager first.
                X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(new Tls12SocketFactory(context.getSocketFactory()), trustManager);
                // Limits TLS connections to TLS 1.2 with the MODERN_TLS cipher suites; CLEARTEXT
                // keeps plain http allowed.
                builder.connectionSpecs(Arrays.asList(
                        new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build(),
                        ConnectionSpec.CLEARTEXT));
            } catch (GeneralSecurityException e) {
                // On failure the builder is returned without these TLS settings.
                Log.e("TooGoodToGoApi", "TLS 1.2 could not be enabled", e);
            }
        }
        return builder;
    }
}
