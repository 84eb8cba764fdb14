package com.bradatra.bradatra.common.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON helpers.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The map as a JSON object, e.g. {"value":"10","unitId":"3"}. Null gives "null".
     */
    public static String map2json(Map<String, Object> map) {
        return GSON.toJson(map);
    }
}
