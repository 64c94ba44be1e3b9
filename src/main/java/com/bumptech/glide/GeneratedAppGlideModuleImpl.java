/*
 * Sits in Glide's own package so it can override the package-private getRequestManagerFactory.
 * Every setup call is forwarded unchanged to one TgtgGlideModule made in the constructor, and that
 * module's setting decides whether manifest modules are parsed. No module classes are excluded,
 * and the factory is a constructor reference.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.tgtg.util.GlideRequests;
import com.app.tgtg.util.TgtgGlideModule;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the form Glide's annotation processor generates (the build runs no processor).
 * Glide looks this class up by name and hands its setup to the app's TgtgGlideModule; its request
 * managers are the app's GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final TgtgGlideModule appGlideModule;

    /**
     * The context goes unused; the module is built without one.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new TgtgGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no discovered module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // GlideRequests::new must accept the factory's parameters: the Glide instance, a
        // lifecycle, a request manager tree node and a context.
        return GlideRequests::new;
    }
}
