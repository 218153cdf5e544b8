/*
 * Debug screen listing the languages from SettingsApi in a vertical RecyclerView with dividers.
 * onCreate fetches SettingsApi, and onCreateView then builds the adapter from its
 * getLanguageOptions list. Each bound row gets a LocaleClickListener that carries the row's item
 * and holder.
 */
package app.upload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsApi;
import app.util.ServiceLocator;
import app.workout.BaseFragment;
import app.locale.LocaleItem;
import com.home.workouts.professional.R;

import java.util.List;

public class LocaleFragment extends BaseFragment {

    /**
     * Null until onCreate; onCreateView depends on the fragment lifecycle calling onCreate first.
     */
    public SettingsApi localeManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.localeManager = ServiceLocator.get(SettingsApi.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_locale, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.locale_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        LocaleAdapter adapter = new LocaleAdapter(localeManager.getLanguageOptions());
        recyclerView.setAdapter(adapter);

        return view;
    }

    public static class LocaleViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final CheckBox checkBox;

        public LocaleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.locale_name);
            this.checkBox = itemView.findViewById(R.id.locale_check);
        }
    }

    public static class LocaleAdapter extends RecyclerView.Adapter {

        /**
         * Kept as passed in, so rows show whatever the list holds when they are bound.
         */
        public final List<LocaleItem> locales;

        public LocaleAdapter(List<LocaleItem> locales) {
            this.locales = locales;
        }

        @Override
        public int getItemCount() {
            return locales.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.recycle_debug_locale, parent, false);

            return new LocaleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LocaleViewHolder viewHolder = (LocaleViewHolder) holder;
            LocaleItem item = locales.get(position);

            viewHolder.nameView.setText(item.label);

            viewHolder.checkBox.setChecked(item.selected);
            // The checkbox only mirrors item.selected; making it non-clickable and non-focusable
            // sends taps to the row, whose listener handles them.
            viewHolder.checkBox.setClickable(false);
            viewHolder.checkBox.setFocusable(false);

            // A new listener is made on each bind because recycled holders show different items,
            // and the listener needs both the current item and this holder.
            viewHolder.itemView.setOnClickListener(new LocaleClickListener(item, viewHolder));
        }
    }

}
