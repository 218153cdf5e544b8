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
public final class n0_2 implements FreeGridView.ItemBinder<FilterOption<String>> {

    public static final n0_2 f = new n0_2();

    @Override
    public void bind(View view, FilterOption<String> item) {
        ((TextView) view.findViewById(R.id.card_title)).setText(item.value);
        view.setSelected(item.checked);
    }
}
