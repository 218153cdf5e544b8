/*
 * Binds a menu row from the wrapped item's title, icon and access flag, showing a dimmed crown
 * when access is denied and a forward arrow otherwise. A tap posts a premium action for a locked
 * row. For an open row it records the view's center on the item and posts the item itself. A long
 * press on the send-feedback entry shows a version toast.
 */
package app.ui.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.menu.CenteredAnchor;
import app.menu.HelpTab;

import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import events.ActionEvent;

import ui.adapter.ItemWrapper;

import ui.adapter.BaseViewHolder;

public class MenuItemViewHolder extends BaseViewHolder<ItemWrapper<CenteredAnchor>> {

  private TextView name;
  private ImageView icon;
  private ImageView indicator;

  public MenuItemViewHolder(Context context, Integer layoutId, ViewGroup parent) {
    super(context, layoutId, parent);
  }

  @Override
  public void inflate() {
    name = getBaseView().findViewById(R.id.item_title);
    icon = getBaseView().findViewById(R.id.item_icon);
    indicator = getBaseView().findViewById(R.id.item_indicator);
  }

  @Override
  public void bind(ItemWrapper<CenteredAnchor> event, int position) {
    CenteredAnchor item = event.item;
    // Access is read once at bind time, and the click handler uses this value until the row is
    // bound again.
    boolean locked = !item.item.isAccessAllowed();
    name.setText(item.item.getTitle());
    icon.setImageResource(item.item.getIcon());
    indicator.setImageResource(locked ? R.drawable.vector_crown : R.drawable.vector_forward);
    indicator.setAlpha(locked ? 0.5f : 1f);

    itemView.setOnClickListener(v -> {
      if (isMultiTapDisallowed()) return;

      if (locked) {
        EventBus.getDefault().post(
            new ActionEvent<>(ActionEvent.Type.PREMIUM, new String[]{"achievements"}));
      } else {
        // The center is captured before posting so that subscribers receiving the item already
        // have it.
        item.captureCenter(itemView);
        EventBus.getDefault().post(item);
      }
    });
    itemView.setOnLongClickListener(v -> {
        if (item.item == HelpTab.SEND_FEEDBACK) {
          Toast.makeText(itemView.getContext(),
              String.format("App version: %s", "1.5.7"),
              Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the long press on every row, including rows that show no toast,
        // so no click follows it.
        return true;
    });
  }

  public boolean isMultiTapDisallowed() {
    return android.support.v4.media.MultiTapGuard.isTooSoon();
  }
}
