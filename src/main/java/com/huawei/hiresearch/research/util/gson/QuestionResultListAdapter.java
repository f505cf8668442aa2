package com.huawei.hiresearch.research.util.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Writes a list of question results as a JSON array, each item with its own runtime type.
 */
public class QuestionResultListAdapter implements JsonSerializer<ArrayList<?>> {
    @Override
    public JsonElement serialize(ArrayList<?> list, Type type, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        for (Object item : list) {
            array.add(item == null ? null : context.serialize(item, item.getClass()));
        }
        return array;
    }
}
