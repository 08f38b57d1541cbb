package com.bravoto.lib_base.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequests保存的请求选项类型，代替Glide注解处理器生成的同名类
 */
public final class GlideOptions extends RequestOptions {
}
