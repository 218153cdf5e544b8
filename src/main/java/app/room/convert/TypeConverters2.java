package app.room.convert;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Room type converters.
 */

public class TypeConverters2 {

    @TypeConverter
    public static String collectionToString(CollectionWrapper wrapper) {
        return TextUtils.join(",", wrapper.values);
    }

    @TypeConverter
    public static String listToJson(List<String>data){
        // Stored as JSON so that jsonToList can rebuild the list.
        return new Gson().toJson(data);
    }

    @TypeConverter
    public static List<String> jsonToList(String json){
        // Null or empty text yields a new empty list without calling Gson.
        return !TextUtils.isEmpty(json)? new Gson().fromJson(json, new bc.a_2<List<String>>(){}.b) : new ArrayList<>();
    }

}
