package ui.adapter;

import app.item.AdapterItem;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Wraps one list element with the view type that picks its view holder in the registry.
 */
public class ItemWrapper<T> implements AdapterItem {

  public final T   item;
  public final int type;

  public ItemWrapper(T item, int type) {
    this.item = item;
    this.type = type;
  }

  @Override
  public int getViewType() {
    return type;
  }

  /**
   * Wraps every element of items, in order, with the same view type.
   */
  @SuppressWarnings("unchecked")
  public static <W extends ItemWrapper> LinkedList<W> wrapAll(int type, Collection<?> items) {
    LinkedList<W> wrappers = new LinkedList<>();
    for (Object item : items) {
      wrappers.add((W) new ItemWrapper<>(item, type));
    }
    return wrappers;
  }

}
