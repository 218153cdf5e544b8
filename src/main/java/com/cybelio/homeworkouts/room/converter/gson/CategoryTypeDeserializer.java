/*
 * Lets Gson read a CategoryType by taking the JSON element as a string and handing that text to
 * CategoryType.define, which picks the resulting value.
 */
package com.cybelio.homeworkouts.room.converter.gson;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import types.CategoryType;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public class CategoryTypeDeserializer implements JsonDeserializer<CategoryType> {

    @Override
    public CategoryType deserialize(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
        return CategoryType.define(json.getAsString());
    }
}
