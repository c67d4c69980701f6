package com.alvanix.aiadmin.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @description  json数据解析工具类
 */
public class JsonUtil {

    private Gson mGSon;
    private static JsonUtil sInstance;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized JsonUtil getInstance() {
        if (sInstance == null) {
            sInstance = new JsonUtil();
        }
        return sInstance;
    }

    private JsonUtil() {
        mGSon = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * 将一个对象转化为json string
     *
     * @param object
     * @return
     */
    public String parseObjToJsonStr(Object object) {
        // The constructor already sets mGSon, so this branch runs only if the field was cleared.
        if (mGSon == null) {
            mGSon = new GsonBuilder().disableHtmlEscaping().create();
        }
        // Returns "" rather than null when serialization throws.
        String result = "";
        try {
            result = mGSon.toJson(object);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return result;
    }

    /**
     * 将一个json string改成对象
     *
     * @param responseStr
     * @param cls
     * @param <T>
     * @return
     */
    public <T> T parseJsonStrToObj(String responseStr, Class<T> cls) {

        // Null or empty input returns null without parsing. Malformed JSON and type mismatches
        // also return null.
        if (TextUtils.isEmpty(responseStr)) return null;

        if (mGSon == null) {
            mGSon = new GsonBuilder().disableHtmlEscaping().create();
        }

        T result = null;
        try {
            result = mGSon.fromJson(responseStr, cls);
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return result;
    }

    /**
     * 将JsonElement转换成一个对象
     *
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public <T> T parseJsonElementToObj(JsonElement json, Type type) {
        if (mGSon == null) {
            mGSon = new GsonBuilder().disableHtmlEscaping().create();
        }

        T result = null;
        try {
            result = mGSon.fromJson(json, type);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return result;
    }

    /**
     * Unlike the Class overload, this has no empty check. Gson itself returns null for a null or
     * empty string.
     */
    public <T> T parseJsonStrToObj(String responseStr, Type type) {

        if (mGSon == null) {
            mGSon = new GsonBuilder().disableHtmlEscaping().create();
        }

        T result = null;
        try {
            result = mGSon.fromJson(responseStr, type);
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return result;
    }

    /**
     * 将json数组解析为List<T>，数组为空时返回null
     *
     * @param jsonObject
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> List<T> parseJsonToList(JsonElement jsonObject, Class<T> clazz) {
        // Throws if jsonObject is not an array. An empty array returns null, not an empty list.
        List<T> list = new ArrayList<>();

        // Uses a default Gson rather than mGSon. Each element is turned back into text and parsed
        // separately.
        Gson gson = new Gson();

        JsonArray jsonArray = jsonObject.getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            T entity = gson.fromJson(jsonElement.toString(), clazz);
            list.add(entity);
        }

        if (list.size() == 0)
            return null;
        else
            return list;
    }

    /**
     * 转成list<T>
     *
     * @param gsonString
     * @param cls
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> List<T> fromJsonArray(String gsonString, Class<T> cls) throws Exception {
        // Unlike parseJsonToList, parse errors reach the caller, and an empty array yields an
        // empty list. A non-array root throws IllegalStateException.
        List<T> list = new ArrayList<>();
        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(gsonString).getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            list.add(mGSon.fromJson(jsonElement, cls));
        }
        return list;
    }

}
