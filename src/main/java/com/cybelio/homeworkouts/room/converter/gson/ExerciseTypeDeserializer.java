/*
 * Lets Gson read an ExerciseType by taking the JSON element as a string and handing that text to
 * ExerciseType.define, which picks the resulting value.
 */
package com.cybelio.homeworkouts.room.converter.gson;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import types.ExerciseType;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public class ExerciseTypeDeserializer implements JsonDeserializer<ExerciseType> {

    @Override
    public ExerciseType deserialize(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
        return ExerciseType.define(json.getAsString());
    }
}
