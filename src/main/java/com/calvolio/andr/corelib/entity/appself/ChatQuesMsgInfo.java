/*
 * Holds the text fields of a chat question message, with image kept as a JSON array string that
 * getImage parses into a list.
 */
package com.calvolio.andr.corelib.entity.appself;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.utils.WDL;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChatQuesMsgInfo {

    public String from;

    public String scanStr;

    public String myQues;

    public String answer;

    public String image;

    /**
     * Returns an empty list when image is null or empty, or when Gson throws on malformed JSON;
     * otherwise returns the parsed strings, so ["a","b"] gives two entries.
     */
    public List<String> getImage() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(image)) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, which
                // List.class alone would lose.
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                list = new Gson().fromJson(image, listType);

            } catch (JsonSyntaxException e) {
                WDL.e("", "getImage: ", e);
            }

        }
        return list;
    }
}
