/*
 * Forwards Glide's option, component and manifest-parsing calls to one GlideAPPModule instance, so
 * that module alone configures Glide.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zentetec.common.imageloader.GlideAPPModule;

import java.util.Collections;
import java.util.Set;

/**
 * Registers the app's GlideAPPModule. Glide 4 loads this class by name; it is what Glide's
 * annotation processor writes for an @GlideModule, written here by hand (the build runs no
 * annotation processor).
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Created together with this class, so all settings and registrations come from this single
     * module instance.
     */
    private final GlideAPPModule appGlideModule = new GlideAPPModule();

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
        // When the module returns false, Glide skips GlideModule entries declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // The empty set excludes no other module class from Glide's setup.
        return Collections.emptySet();
    }
}
