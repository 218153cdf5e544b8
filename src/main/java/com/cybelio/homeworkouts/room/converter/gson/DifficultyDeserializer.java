package com.cybelio.homeworkouts.room.converter.gson;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import types.Difficulty;

import wb.f_2;
import wb.g_2;
import wb.h;

/**
 * Delegates to Difficulty.define, so unknown values behave as define does.
 */
public class DifficultyDeserializer implements g_2<Difficulty> {

    @Override
    public Difficulty a(h json, Type t, f_2 context) throws JsonParseException {
        return Difficulty.define(json.f());
    }
}
