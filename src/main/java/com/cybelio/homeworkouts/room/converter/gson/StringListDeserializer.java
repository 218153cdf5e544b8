/*
 * Lets Gson read a CollectionWrapper by taking the JSON element as one string and letting
 * CollectionWrapper.parse build the wrapper from it, so the value is expected as a JSON string.
 */
package com.cybelio.homeworkouts.room.converter.gson;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public class StringListDeserializer implements JsonDeserializer<CollectionWrapper> {

    @Override
    public CollectionWrapper deserialize(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
        return CollectionWrapper.parse(json.getAsString());
    }
}
