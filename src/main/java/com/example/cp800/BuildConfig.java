package com.example.cp800;

/**
 * Android 构建会生成此类；这里手写，只保留代码用到的 BASE_URL
 */
public final class BuildConfig {
    public static final String BASE_URL = "http://localhost:8080/";
}
