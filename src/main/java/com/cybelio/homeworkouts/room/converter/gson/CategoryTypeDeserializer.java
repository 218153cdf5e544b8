package com.cybelio.homeworkouts.room.converter.gson;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import types.CategoryType;

import wb.f_2;
import wb.g_2;
import wb.h;

/**
 * Delegates to CategoryType.define, so unknown values behave as define does.
 */
public class CategoryTypeDeserializer implements g_2<CategoryType> {

    @Override
    public CategoryType a(h json, Type t, f_2 context) throws JsonParseException {
        return CategoryType.define(json.f());
    }
}
