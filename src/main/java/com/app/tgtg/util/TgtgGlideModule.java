/*
 * Configures Glide for the app so it logs only errors and fetches image URLs over OkHttp.
 */
package com.app.tgtg.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.tgtg.data.TooGoodToGoApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class TgtgGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setLogLevel(Log.ERROR);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Replacing the GlideUrl to InputStream loader sends every URL image fetch through an
        // OkHttp client built from whatever getOkHttpClientBuilder adds to a fresh builder, in
        // place of Glide's default network stack.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(TooGoodToGoApi.getOkHttpClientBuilder(builder).build()));
    }
}
