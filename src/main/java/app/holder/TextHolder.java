/*
 * Shows one InfoChunk's HTML content in a TextView that is itself the row's root view, padded left
 * and right by the material margin.
 */
package app.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.util.UiUtils;

import app.info.model.InfoChunk;

import ui.adapter.BaseViewHolder;

import com.home.workouts.professional.R;

import ui.adapter.ItemWrapper;

public class TextHolder extends BaseViewHolder<ItemWrapper<InfoChunk>> {

  private TextView text;

  private int material;

  public TextHolder(Context context, Integer viewType, ViewGroup container) {
    super(context, viewType, container);
  }

  @Override
  public void inflate() {
    // The cast requires the inflated root view to be a TextView.
    text = (TextView) getBaseView();
    material = itemView.getResources().getDimensionPixelSize(R.dimen.material_margin);
  }

  @Override
  public void bind(ItemWrapper<InfoChunk> value, int i) {

    InfoChunk infoChunk = value.item;
    // Padding is applied again on every bind, with no vertical padding.
    text.setPadding(material, 0, material, 0);
    UiUtils.setHtmlText(itemView.getContext(), text, infoChunk.content, false);
  }

  public boolean isMultiTapDisallowed() {
    return android.support.v4.media.MultiTapGuard.isTooSoon();
  }
}
