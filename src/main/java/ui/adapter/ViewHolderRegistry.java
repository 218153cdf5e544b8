/*
 * Links each view type to a holder class and a layout id through two sparse arrays keyed by the
 * same view type, both filled by of().
 */
package ui.adapter;

import androidx.collection.SparseArrayCompat;

public final class ViewHolderRegistry<ViewHolder extends BaseViewHolder> {

  public final SparseArrayCompat<Class<ViewHolder>>
              viewHolderClasses = new SparseArrayCompat<>();

  public final SparseArrayCompat<Integer>
              layoutIds         = new SparseArrayCompat<>();

  /**
   * Builds a registry from triples of view type, view holder class and layout id.
   */
  public static <VH extends BaseViewHolder>
  ViewHolderRegistry<VH> of(Object... params) {
    final int paramsCount = params.length;

    // Rejects empty or incomplete input; seven arguments, for example, leave 7 % 3 = 1 and throw.
    if (paramsCount == 0 || paramsCount % 3 != 0) {
      throw new RuntimeException("Wrong values count.");
    }

    ViewHolderRegistry registry = new ViewHolderRegistry();

    // Reads each triple as (view type, class, layout id); a repeated view type overwrites the
    // earlier entries, and a non-Integer type or id throws ClassCastException.
    for (int i = 0; i < paramsCount; i += 3) {
      int index = (int) params[i];
      @SuppressWarnings("unchecked")
      Class<VH> clazz = (Class<VH>) params[i + 1];
      int id = (int) params[i + 2];
      registry.viewHolderClasses.put(index, clazz);
      registry.layoutIds.put(index, id);
    }

    return registry;
  }

}
