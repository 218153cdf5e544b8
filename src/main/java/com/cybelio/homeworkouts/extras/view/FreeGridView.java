/*
 * Lays out one inflated view per list item inside a GridBaseLayout, configured from the grid
 * styleable attributes read in the constructor. bindItems either inflates a fresh child per item
 * from itemLayoutRes, or rebinds the existing children in order. Each fresh child is tagged with
 * its position and given a ClickHandler, and spacing becomes its right and bottom margin. The
 * selection mode and select listener are only stored here.
 */
package com.cybelio.homeworkouts.extras.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.cybelio.homeworkouts.R;

import java.util.List;

import grid.GridBaseLayout;
import app.ui2.ClickHandler;

public class FreeGridView<T> extends GridBaseLayout {

    public List<T> items;

    public interface ItemBinder<T> {
        public void bind(View view, T item);
    }

    public interface OnItemSelectListener<T> {
        public void onItemSelected(int tag, T item, boolean selected);
    }

    public final static int DEFAULT_VALUE = 0;
    @LayoutRes
    public int itemLayoutRes;

    public SelectionMode selectionMode = SelectionMode.ONE;
    public OnItemSelectListener<T> onSelectListener;
    public int spacing;
    public int padding;
    public boolean useForeground = false;

    public FreeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An AttributeSet is required; construction without one throws.
        if(attrs == null)   throw new RuntimeException("Error!");

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.grid, 0, 0);

        // A missing attribute reads as -1 and gives NONE, not the field's default ONE; any value
        // other than -1, 0 or 1 leaves ONE in place.
        switch (typedArray.getInt(R.styleable.grid_selectable, -1)) {
            case -1:
                selectionMode = SelectionMode.NONE;
                break;
            case 1:
                selectionMode = SelectionMode.ALL;
                break;
            case 0:
                selectionMode = SelectionMode.ONE;
                break;
        }
        padding = typedArray.getDimensionPixelSize(R.styleable.grid_padding, -1);
        spacing = typedArray.getDimensionPixelSize(R.styleable.grid_spacing, -1);
        itemLayoutRes = typedArray.getResourceId(R.styleable.grid_itemLayout, 0);
        useForeground = typedArray.getBoolean(R.styleable.grid_useForeground, false);

        typedArray.recycle();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both must be positive: left and top get padding, right and bottom get spacing, and the
        // -1 defaults mean a missing attribute applies none.
        if (padding > 0 && spacing > 0) {
            setPadding(padding, padding, spacing, spacing);
        }
    }

    public enum SelectionMode {
        ONE, ALL, NONE
    }

    public void bindItems(List<T> items, ItemBinder<T> binder, boolean recreate) {
        int index =0;

        // Clearing the children forces the inflating branch below whenever items is non-null.
        if(recreate) {
            removeAllViews();
        }

        // With children present, the items argument is not read. Each child at index i is rebound
        // to this.items.get(i) from the earlier inflating call, so that list must hold at least
        // getChildCount entries. With no children and a null list, nothing is bound.
        if(getChildCount() > 0 || items == null) {
            for(; index < getChildCount(); index++) {
                binder.bind(getChildAt(index), this.items.get(index));
            }
        } else {
            this.items = items;
            for (T item : items) {
                // Inflated against this grid without attaching, so the view carries the
                // GridBaseLayout layout params that the margin step casts to.
                View inflate = LayoutInflater.from(getContext()).inflate(itemLayoutRes, this, false);
                if(!useForeground)
                    inflate.setForeground(null);
                // Tags run 0, 1, 2 and onward, matching positions in the stored list.
                inflate.setTag(index++);
                binder.bind(inflate, item);
                inflate.setOnClickListener(new ClickHandler(this, item, 0));
                addView(inflate);
                if (spacing > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (GridBaseLayout.LayoutParams) inflate.getLayoutParams();
                    layoutParams.setMargins(0, 0, spacing, spacing);
                }
            }
        }
    }

    public void setOnSelectListener(OnItemSelectListener<T> onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setUseForeground(boolean useForeground) {
        this.useForeground = useForeground;
    }
}
