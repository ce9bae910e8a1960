/*
 * Reads a JSON file from the app's assets into one string with getJson, and the two parse methods
 * turn JSON text into typed values using a new Gson on each call.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * LocalJsonResolutionUtils 解析本地json
 *
 */
public class LocalJsonResolutionUtils {
    /**
     * Takes a reflect Type rather than a Class, so callers can ask for a parameterized result such
     * as a list of some element type.
     */
    public static <T> T JsonToList(String str, Type type) {
        Gson gson = new Gson();
        T t = gson.fromJson(str, type);
        return t;
    }

    public static <T> T JsonToObject(String str, Class<T> clz) {
        Gson gson = new Gson();
        T t = gson.fromJson(str, clz);
        return t;
    }

    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"))) {
            String line;
            // readLine drops line breaks, so lines are joined with nothing between; on IOException
            // the trace is printed and whatever was read so far is returned, empty if the open
            // failed.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
