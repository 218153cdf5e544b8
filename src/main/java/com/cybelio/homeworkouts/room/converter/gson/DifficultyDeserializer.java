/*
 * Lets Gson read a Difficulty by taking the JSON element as a string and handing that text to
 * Difficulty.define, which picks the resulting value.
 */
package com.cybelio.homeworkouts.room.converter.gson;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import types.Difficulty;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public class DifficultyDeserializer implements JsonDeserializer<Difficulty> {

    @Override
    public Difficulty deserialize(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
        return Difficulty.define(json.getAsString());
    }
}
