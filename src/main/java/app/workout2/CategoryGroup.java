/*
 * Named group of categories: the constructor sets the title and subtitle for good, and the list is
 * assigned later.
 */
package app.workout2;

import com.cybelio.homeworkouts.room.entity.core.Category;

import java.util.List;

public class CategoryGroup {

    public final String subtitle;
    public final String title;

    /**
     * The constructor leaves this null, so it must be assigned before it is read.
     */
    public List<Category> categories;

    public CategoryGroup(String groupName, String subgroupName) {
        this.title = groupName;
        this.subtitle = subgroupName;
    }
}
