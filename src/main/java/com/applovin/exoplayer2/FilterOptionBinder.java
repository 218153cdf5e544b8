package com.applovin.exoplayer2;

import android.view.View;
import android.widget.TextView;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.home.workouts.professional.R;

import options.FilterOption;

/**
 * Binds a filter option into a cell of the reference list's filter grid: its value as the title,
 * its checked state as the cell's selection.
 */
public final class FilterOptionBinder implements FreeGridView.ItemBinder<FilterOption<String>> {

    public static final FilterOptionBinder INSTANCE = new FilterOptionBinder();

    @Override
    public void bind(View view, FilterOption<String> item) {
        ((TextView) view.findViewById(R.id.card_title)).setText(item.value);
        view.setSelected(item.checked);
    }
}
