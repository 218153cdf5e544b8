/*
 * Holds a data value, its item type and its wrapped list items.
 */
package app.model;

import java.util.List;

import ui.adapter.ItemWrapper;

public class Section<T> {
    public T data;
    public ItemType viewType;
    public List<ItemWrapper> items;

    public Section(){

    }

}
