package com.raldarel.aggregate.api.utils;

import com.google.gson.Gson;

/**
 * JSON 工具 (Gson)
 */
public class JSONHelper {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return 对象; json 为 null 或空时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
