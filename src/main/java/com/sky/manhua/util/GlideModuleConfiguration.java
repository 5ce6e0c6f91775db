/*
 * Configures Glide so every request starts from default options preferring RGB_565 decoding, and
 * manifest-declared Glide modules are not parsed.
 */
package com.sky.manhua.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public final class GlideModuleConfiguration extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory at the cost of
        // alpha.
        builder.setDefaultRequestOptions(
                new com.bumptech.glide.request.RequestOptions()
                        // 设置默认解码方式为RGB_565
                        .format(DecodeFormat.PREFER_RGB_565)
        );
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 设置清单文件处不用解析配置
        return false;
    }
}
