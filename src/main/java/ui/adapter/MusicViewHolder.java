package ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cybelio.homeworkouts.music.event.MusicEvent;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import app.music3.MusicController;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;

/**
 * A music row (view type 24, layout recycle_music): title, artist and album, length. A device track
 * not saved yet (no uuid) is one offered for picking: a tap selects it and posts a MusicEvent so the
 * pick screen updates its add button. A saved track plays on tap; the track in play is highlighted
 * and shows the play icon while playing.
 */
public class MusicViewHolder extends BaseViewHolder<ItemWrapper<Music>> implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView durationView;
    private AppCompatCheckBox checkView;
    private Music music;

    public MusicViewHolder(Context context, Integer layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    @Override
    public void inflate() {
        iconView = getBaseView().findViewById(R.id.music_item_icon);
        titleView = getBaseView().findViewById(R.id.music_item_title);
        descriptionView = getBaseView().findViewById(R.id.music_item_description);
        durationView = getBaseView().findViewById(R.id.music_item_duration);
        checkView = getBaseView().findViewById(R.id.music_item_check);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ItemWrapper<Music> wrapper, int position) {
        music = wrapper.item;
        titleView.setText(music.getName());
        String description = UiUtils.formatArtistAlbum(itemView.getContext(), music);
        descriptionView.setText(description);
        descriptionView.setVisibility(description == null ? View.GONE : View.VISIBLE);
        durationView.setText(UiUtils.formatDuration(music.getDuration()));
        iconView.setImageResource(music.isActive() ? R.drawable.vector_music_play : R.drawable.vector_music);
        checkView.setVisibility(isPickRow() ? View.VISIBLE : View.GONE);
        updateState();
    }

    @Override
    public void onClick(View v) {
        if (music == null || android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return;
        }
        if (isPickRow()) {
            music.setSelected(!music.isSelected());
            updateState();
            EventBus.getDefault().post(new MusicEvent<>(MusicEvent.MusicEventType.MUSIC_HIGHLIGHT));
        } else {
            ServiceLocator.get(MusicController.class).loadMusic(music);
        }
    }

    /**
     * A device track that is not saved yet.
     */
    private boolean isPickRow() {
        return music.getUuid() == null;
    }

    private void updateState() {
        checkView.setChecked(music.isSelected());
        itemView.setActivated(music.isSelected() || music.isHighlighted());
        titleView.setTypeface(null, music.isHighlighted() ? Typeface.BOLD : Typeface.NORMAL);
    }
}
