/*
 * On each list value, replaces the controller's entities with a new LinkedList copy and selects
 * the first element when there is one. It then always notifies the delegate with null.
 */
package ui.details;

import androidx.lifecycle.Observer;

import java.util.LinkedList;
import java.util.List;

public final class ListSelectionObserver implements Observer {
  public final Observer          delegate;
  public final DetailsController controller;

  public ListSelectionObserver(DetailsController controller, Observer delegate) {
    this.controller = controller;
    this.delegate   = delegate;
  }

  @Override
  public final void onChanged(Object value) {
    // Non-list values leave entities as they were; an empty list empties them but keeps the
    // previous selection, so hasContent turns false.
    if (value instanceof List) {
      controller.entities = new LinkedList<>();
      List list = (List) value;
      if (!list.isEmpty()) {
        controller.entities.addAll(list);
        controller.selectedEntity = controller.entities.get(0);
      }
    }
    delegate.onChanged(null);
  }
}
