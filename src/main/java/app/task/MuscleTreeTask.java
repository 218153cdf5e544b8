/*
 * Builds a one-level muscle hierarchy: muscles with no parent become roots, optionally limited to
 * a uuid list. Each root gets as children the muscles whose parent is its uuid. The sorted roots
 * go to the list listener.
 */
package app.task;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.room.DaoRegistry;
import app.room.base.CrudDao;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import task.ListJob;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MuscleTreeTask extends ListJob<Muscle> {

    public final List<String> uuidFilter;

    public MuscleTreeTask(Observer<List<Muscle>> observer) {
        super(observer, Muscle.class, new Muscle[0]);
        this.uuidFilter = null;
    }

    public MuscleTreeTask(Observer<List<Muscle>> observer, CollectionWrapper collection) {
        super(observer, Muscle.class, new Muscle[0]);
        // A wrapper with null values behaves like the unfiltered constructor.
        this.uuidFilter = collection.values;
    }

    @Override
    public void run() {
        super.run();
        CrudDao<Muscle> dao = DaoRegistry.getDao(Muscle.class);
        List<Muscle> all = dao.getAll();
        List<Muscle> trees = new LinkedList<>();
        for (Muscle muscle : all) {
            // TextUtils.isEmpty treats both a null and an empty parent as a root.
            boolean isTree = TextUtils.isEmpty(muscle.getParent());
            if (isTree) {
                if (uuidFilter == null || uuidFilter.contains(muscle.getUuid())) {
                    trees.add(muscle);
                }
            }
        }
        // Only direct children are attached; a muscle whose parent is itself a child is not placed
        // under any root.
        for (Muscle tree : trees) {
            List<Muscle> children = new LinkedList<>();
            for (Muscle muscle : all) {
                if (tree.getUuid().equals(muscle.getParent())) {
                    children.add(muscle);
                }
            }
            tree.setChildren(children);
        }

        if (listener != null) {
            Collections.sort(trees, new Muscle.Sorter());
            listener.onChanged(trees);
        }
    }
}
