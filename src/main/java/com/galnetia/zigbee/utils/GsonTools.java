package com.galnetia.zigbee.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Gson helpers used by the beans' toString().
 */
public class GsonTools {
    private static final Gson mGson = new Gson();
    private static final Gson mPrettyGson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Serialises every non-null field, keys following the SerializedName annotations.
     */
    public static String gsonToString(Object object) {
        return mGson.toJson(object);
    }

    /**
     * Re-indents a JSON text, two spaces per level.
     */
    public static String formatter(String json) {
        return mPrettyGson.toJson(new JsonParser().parse(json));
    }
}
