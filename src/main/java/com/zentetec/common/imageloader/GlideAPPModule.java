package com.zentetec.common.imageloader;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.b1.a;
import android.support.v7.widget.d1.f;
import android.support.v7.widget.m0.h;

import com.bumptech.glide.load.DecodeFormat;

public final class GlideAPPModule extends a {

    /**
     * 每次调用都创建全新的对象
     */
    public static f createRequestOptions() {
        // Callers may change the returned options without touching the global defaults or other
        // callers' copies.
        f requestOptions =
                (f) new f()
                        .a(DecodeFormat.PREFER_ARGB_8888)
                        .a(h.a)
                        .b()
                        .e()
                        .d();
        // c() is applied only on API 26 and above.
        return Build.VERSION.SDK_INT >= 26 ? requestOptions.c() : requestOptions;
    }

    @Override
    public void a(Context context, android.support.v7.widget.f0.f builder) {
        // 将全局配置传递给 builder
        builder.a(createRequestOptions());
    }
}
