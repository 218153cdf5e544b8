/*
 * Pairs an entity with mutable state (a selection flag, a position and a count), and compares and
 * hashes on all four.
 */
package app.model;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

public class EntityItem {
    /**
     * Final but nullable; equals and hashCode both allow a null entity.
     */
    public final BaseEntity<?> entity;
    public boolean selected;
    public int position;
    public int count;

    public EntityItem(BaseEntity<?> entity, boolean selected) {
        this.entity = entity;
        this.selected = selected;
    }

    /**
     * Two wrappers of the same entity are equal only when selected, position and count also match,
     * so changing any of them changes the equals and hashCode results.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EntityItem.class != o.getClass()) return false;
        EntityItem that = (EntityItem) o;
        if (selected != that.selected) return false;
        if (position != that.position) return false;
        if (count != that.count) return false;
        return entity != null ? entity.equals(that.entity) : that.entity == null;
    }

    @Override
    public int hashCode() {
        int result = entity != null ? entity.hashCode() : 0;
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + position;
        result = 31 * result + count;
        return result;
    }
}
