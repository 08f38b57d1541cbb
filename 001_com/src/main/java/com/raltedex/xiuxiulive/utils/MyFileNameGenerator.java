/*
 * Names each cached file by the URL text after its last "/", or the whole URL.
 */
package com.raltedex.xiuxiulive.utils;

import com.danikula.videocache.file.FileNameGenerator;

public class MyFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        // 获取字符窜末尾的name
        int index = url.lastIndexOf("/");
        return url.substring(index + 1);
    }
}
