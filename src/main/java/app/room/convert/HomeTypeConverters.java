/*
 * Converts collection wrappers and string lists to and from single strings so that Room can keep
 * each in one column. Wrappers become comma-joined text and are read back through
 * CollectionWrapper.parse. Lists become JSON through Gson.
 */
package app.room.convert;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Room type converters.
 */

public class HomeTypeConverters {

    @TypeConverter
    public static String collectionToString(CollectionWrapper wrapper) {
        // A null collection is stored as NULL.
        return wrapper != null ? TextUtils.join(",", wrapper.values) : null;
    }

    @TypeConverter
    public static CollectionWrapper stringToCollection(String value) {
        // NULL reads back as a null collection; CollectionWrapper.parse takes no null.
        return value != null ? CollectionWrapper.parse(value) : null;
    }

    @TypeConverter
    public static String listToJson(List<String>data){
        // Gson writes a null list as the text null, and jsonToList reads that text back as null
        // rather than as an empty list.
        return new Gson().toJson(data);
    }

    @TypeConverter
    public static List<String> jsonToList(String json){
        // A null or empty column reads back as a new empty list, so rows stored without a value
        // still give callers a list.
        return !TextUtils.isEmpty(json)? new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType()) : new ArrayList<>();
    }

}
