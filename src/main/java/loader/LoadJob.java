/*
 * Runs as a background job that turns the catalogue asset into database rows. run reads the whole
 * JSON and decodes every section into entity arrays, using a Gson set up for the app's enum and
 * string-list types. Only then does it open one Room transaction that empties and refills each
 * table. Muscles and equipment are decoded before exercises because each exercise stores names
 * looked up by uuid. Every failure from reading, decoding or writing lands in one catch, and the
 * done event is posted either way.
 */
package loader;

import android.content.Context;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.converter.gson.CategoryTypeDeserializer;
import com.cybelio.homeworkouts.room.converter.gson.ExerciseTypeDeserializer;
import com.cybelio.homeworkouts.room.converter.gson.StringListDeserializer;
import com.cybelio.homeworkouts.room.entity.base.CoreEntity;
import com.cybelio.homeworkouts.room.entity.common.CommonCategory;
import com.cybelio.homeworkouts.room.entity.common.CommonExercise;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Metric;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Log2;
import app.room.base.CrudDao;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import events.SetupEvent;
import task.BaseJob;
import types.CategoryType;
import types.ExerciseType;

/**
 * Loads the workout catalogue (categories, sessions, exercises, muscles, equipment and body
 * metrics) from the JSON asset into the database, in place of the catalogue stored before. The
 * order of each entry is its position in the asset. Posts LOAD_DONE with this job when done; a
 * broken asset or a failed write leaves the status FAIL and the stored catalogue as it was.
 */
public class LoadJob extends BaseJob {

    public final Context context;

    public LoadJob(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            final JsonObject catalogue = readCatalogue();
            // The adapters cover the enum fields and the string lists that the entity classes hold
            // as CollectionWrapper.
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(CategoryType.class, new CategoryTypeDeserializer())
                    .registerTypeAdapter(ExerciseType.class, new ExerciseTypeDeserializer())
                    .registerTypeAdapter(CollectionWrapper.class, new StringListDeserializer())
                    .create();

            // A section missing from the asset decodes to null and fails in ordered, which ends
            // the job as FAIL.
            final Muscle[] muscles = ordered(gson.fromJson(catalogue.get("muscles"), Muscle[].class));
            final Equipment[] equipment = ordered(gson.fromJson(catalogue.get("equipment"), Equipment[].class));
            final Metric[] metrics = ordered(gson.fromJson(catalogue.get("metrics"), Metric[].class));
            final Session[] sessions = ordered(gson.fromJson(catalogue.get("sessions"), Session[].class));
            final Category[] categories = readCategories(gson, catalogue.getAsJsonArray("categories"));
            // The two maps come from the arrays decoded above; an exercise naming a uuid absent
            // from them aborts the load through names.
            final Exercise[] exercises = readExercises(gson, catalogue.getAsJsonArray("exercises"),
                    namesByUuid(muscles), namesByUuid(equipment));

            final HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
            // All decoding is done before this point, so a bad asset never touches the tables.
            // Room rolls the transaction back and rethrows if any delete or insert throws, so the
            // catch below sees the failure.
            database.runInTransaction(() -> {
                replace(database.muscleDao(), muscles);
                replace(database.equipmentDao(), equipment);
                replace(database.metricDao(), metrics);
                replace(database.sessionDao(), sessions);
                replace(database.categoryDao(), categories);
                replace(database.exerciseDao(), exercises);
            });
            Log2.infoFormatted("Catalogue loaded. Categories: %d, sessions: %d, exercises: %d",
                    categories.length, sessions.length, exercises.length);
        } catch (Exception e) {
            status = JobStatus.FAIL;
            logError(e);
        }
        // Posted on both the success and the failure path; the event carries the job, so a
        // listener can read its status.
        EventBus.getDefault().post(new SetupEvent<>(SetupEvent.EventType.LOAD_DONE, this));
    }

    private JsonObject readCatalogue() throws IOException {
        // try-with-resources closes the asset stream even when parsing throws; the asset is read
        // as UTF-8 whatever the device's default charset.
        try (Reader reader = new InputStreamReader(context.getAssets().open(AssetPaths.CATALOGUE_PATH),
                StandardCharsets.UTF_8)) {
            // A top level that is not a JSON object throws here and ends the job as FAIL.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * The language-neutral part is read as a CommonCategory; name and description come beside it.
     */
    private static Category[] readCategories(Gson gson, JsonArray array) {
        final Category[] categories = new Category[array.size()];
        for (int i = 0; i < categories.length; i++) {
            final JsonObject json = array.get(i).getAsJsonObject();
            final CommonCategory common = gson.fromJson(json, CommonCategory.class);
            final Category category = new Category();
            category.setUuid(common.getUuid());
            category.setType(common.getType());
            category.setPoster(common.getPoster());
            category.setSessions(common.getSessions());
            // A missing name or description gives a null element and a NullPointerException, which
            // fails the whole load.
            category.setName(json.get("name").getAsString());
            category.setDescription(json.get("description").getAsString());
            // The order is the index in the asset array, so the first category gets 0.
            category.setOrder(i);
            categories[i] = category;
        }
        return categories;
    }

    /**
     * The language-neutral part is read as a CommonExercise; name and description come beside it,
     * and the muscle and equipment names are looked up by their uuids.
     */
    private static Exercise[] readExercises(Gson gson, JsonArray array, Map<String, String> muscleNames,
                                            Map<String, String> equipmentNames) {
        final Exercise[] exercises = new Exercise[array.size()];
        for (int i = 0; i < exercises.length; i++) {
            final JsonObject json = array.get(i).getAsJsonObject();
            final CommonExercise common = gson.fromJson(json, CommonExercise.class);
            final Exercise exercise = new Exercise();
            exercise.setUuid(common.getUuid());
            exercise.setType(common.getType());
            exercise.setMet(common.getMet());
            exercise.setFolder(common.getFolder());
            exercise.setResource(common.getResource());
            exercise.setMuscleUuid(common.getMuscleUuid());
            // Each stored exercise keeps both the uuids and the resolved names, in the same order.
            exercise.setMuscle(names(common.getMuscleUuid(), muscleNames));
            exercise.setEquipmentUuid(common.getEquipmentUuid());
            exercise.setEquipment(names(common.getEquipmentUuid(), equipmentNames));
            exercise.setDifficulty(common.getDifficulty());
            exercise.setRest(common.getRest());
            exercise.setSpeed(common.getSpeed());
            exercise.setName(json.get("name").getAsString());
            exercise.setDescription(json.get("description").getAsString());
            exercise.setOrder(i);
            exercises[i] = exercise;
        }
        return exercises;
    }

    private static CollectionWrapper names(CollectionWrapper uuids, Map<String, String> namesByUuid) {
        final List<String> names = new ArrayList<>();
        // Names follow the order of the uuids: uuids [u1, u2] give [name of u1, name of u2]. A
        // single unknown uuid throws and fails the whole load instead of storing a partial list.
        for (String uuid : uuids.values) {
            final String name = namesByUuid.get(uuid);
            if (name == null) {
                throw new JsonParseException("Unknown uuid in catalogue: " + uuid);
            }
            names.add(name);
        }
        return new CollectionWrapper(names);
    }

    /**
     * A uuid repeated in the array keeps the name of its last occurrence.
     */
    private static Map<String, String> namesByUuid(CoreEntity<?>[] entities) {
        final Map<String, String> names = new HashMap<>();
        for (CoreEntity<?> entity : entities) {
            names.put(entity.getUuid(), entity.getName());
        }
        return names;
    }

    /**
     * Sets each order to its array index in place and returns the same array, so the third entry
     * gets order 2.
     */
    private static <T extends CoreEntity<?>> T[] ordered(T[] entities) {
        for (int i = 0; i < entities.length; i++) {
            entities[i].setOrder(i);
        }
        return entities;
    }

    private static <T> void replace(CrudDao<T> dao, T[] rows) {
        // Deleting before inserting drops rows that are no longer in the asset; inside the
        // transaction the emptied table is not committed on its own.
        dao.deleteAll();
        dao.insert(rows);
    }
}
