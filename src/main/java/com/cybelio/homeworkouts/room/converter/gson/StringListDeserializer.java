package com.cybelio.homeworkouts.room.converter.gson;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import wb.f_2;
import wb.g_2;
import wb.h;

/**
 * Delegates to CollectionWrapper.parse, so empty or malformed input is handled as parse does.
 */
public class StringListDeserializer implements g_2<CollectionWrapper> {

    @Override
    public CollectionWrapper a(h json, Type t, f_2 context) throws JsonParseException {
        return CollectionWrapper.parse(json.f());
    }
}
