package com.cybelio.homeworkouts.room.converter.gson;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import types.ExerciseType;

import wb.f_2;
import wb.g_2;
import wb.h;

/**
 * Delegates to ExerciseType.define, so unknown values behave as define does.
 */
public class ExerciseTypeDeserializer implements g_2<ExerciseType> {

    @Override
    public ExerciseType a(h json, Type t, f_2 context) throws JsonParseException {
        return ExerciseType.define(json.f());
    }
}
