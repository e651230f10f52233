package com.zentetec.common.imageloader;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public final class GlideAPPModule extends AppGlideModule {

    /**
     * 每次调用都创建全新的对象
     */
    public static RequestOptions createRequestOptions() {
        // Callers may change the returned options without touching the global defaults or other
        // callers' copies. (Three further no-arg switches of the repackaged options could not be
        // told apart and are left out.)
        RequestOptions requestOptions =
                new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
        // disallowHardwareConfig() is applied only on API 26 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? requestOptions.disallowHardwareConfig() : requestOptions;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 将全局配置传递给 builder
        builder.setDefaultRequestOptions(createRequestOptions());
    }
}
