/*
 * RecyclerView adapter whose items report their own view type. onCreateViewHolder looks that type
 * up in a ViewHolderRegistry to find a holder class and layout id, and builds the holder by
 * reflection. onBindViewHolder hands the item and its position to the holder's bind. When extras
 * are given, the holder constructor that also takes a Bundle is chosen and receives them.
 */
package ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.util.ServiceLocator;
import app.item.AdapterItem;

import java.lang.reflect.Constructor;
import java.util.ConcurrentModificationException;
import java.util.List;

public final class ItemAdapter<Item extends AdapterItem, ViewHolder extends BaseViewHolder>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final ViewHolderRegistry        registry;
  public final List<Item>                items;
  public final Bundle                    extras;
  public final Context                   context;

  public ItemAdapter(Context context, List<Item> items, ViewHolderRegistry<?> viewHolderRegistry) {
    this.context = context;
    this.items   = items;
    this.registry = viewHolderRegistry;
    extras = null;
  }

  public ItemAdapter(Context context, List<Item> items, ViewHolderRegistry<?> viewHolderRegistry, Bundle extras) {
    this.context = context;
    this.items   = items;
    this.registry = viewHolderRegistry;
    this.extras  = extras;
  }

  /**
   * Returns null instead of throwing for a null or empty list, a position at or past the end, or a
   * get that raises a null-pointer or concurrent-modification error, which is printed.
   */
  @Nullable
  public final Item getItem(int position) {
    Item item = null;

    if (items != null && !items.isEmpty() && position < items.size()) {
      try {
        item = items.get(position);
      }
      catch (NullPointerException | ConcurrentModificationException ne) {
        ne.printStackTrace();
      }
    }

    return item;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    Item item = getItem(position);

    // With no item, RecyclerView's default type 0 is used, so the registry needs an entry for 0 to
    // build such a holder.
    return item == null ? super.getItemViewType(position) : item.getViewType();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recViewHolder, int position) {
    // Holders built here always extend BaseViewHolder; positions with no item are left unbound.
    ViewBinder<Item> viewHolder = (BaseViewHolder<Item>) recViewHolder;
    final Item item = getItem(position);

    if (item != null) {
      viewHolder.bind(item, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    BaseViewHolder vh = null;

    try {
      boolean hasFargs = extras != null;
      Class  clazz = (Class) registry.viewHolderClasses.get(viewType);
      // getConstructor finds only public constructors with these exact types, so a registered
      // class needs a public (Context, Integer, ViewGroup) constructor, plus a trailing Bundle
      // when extras are set.
      Constructor constr = hasFargs
          ? /* extras are passed to the view holder */ clazz.getConstructor(Context.class, Integer.class, ViewGroup.class, Bundle.class)
          : /* no extras passed */                     clazz.getConstructor(Context.class, Integer.class, ViewGroup.class);
      // An unregistered view type gives null from these lookups, and the resulting exception is
      // caught below.
      int layoutId = (int) registry.layoutIds.get(viewType);

      vh = (BaseViewHolder) (
          hasFargs ? constr.newInstance(context, layoutId, parent, extras)
                   : constr.newInstance(context, layoutId, parent)
      );
    }
    catch (Exception e) {
      // Any failure is printed and reported to the analytics tracker, and null is returned to
      // RecyclerView.
      e.printStackTrace();
      ServiceLocator.get(AnalyticsTracker.class).logException(e);
    }

    return vh;
  }
}
