/*
 * Inflates the layout into its parent without attaching it, then calls inflate() so subclasses can
 * look up their child views.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T>
    extends RecyclerView.ViewHolder
    implements ViewBinder<T>
{

  public BaseViewHolder(Context context, @LayoutRes Integer layoutId, ViewGroup parent) {
    super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    // Runs inside the superclass constructor, before subclass field initializers, which can
    // overwrite anything inflate() assigns.
    inflate();
  }

  public abstract void inflate();

  public View getBaseView() {
    return itemView;
  }

}
