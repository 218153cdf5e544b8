/*
 * Builds an ordered list of speech and pause steps through chainable add methods, then posts them
 * as a new array in one speech event on the default EventBus. The voice setting is read once, when
 * the sequence is created.
 */
package app.speech;

import java.util.LinkedList;
import java.util.List;

import event.Event;
import org.greenrobot.eventbus.EventBus;
import app.settings.SettingsApi;
import app.util.ServiceLocator;

public class SpeechSequence {
	public final List<SpeechItem> items = new LinkedList<>();
	public final boolean enabled = ServiceLocator.get(SettingsApi.class).isVoiceEnabled();

	public SpeechSequence addLongPause() {
		this.items.add(new SpeechItem(SpeechItemType.LONG_PAUSE));
		return this;
	}

	public SpeechSequence addShortPause() {
		this.items.add(new SpeechItem(SpeechItemType.SHORT_PAUSE));
		return this;
	}

	/**
	 * Joins all strings into a single step, each followed by a space: ("a", "b") gives "a b ".
	 */
	public SpeechSequence addSpeech(String... speechs) {
		StringBuilder item = new StringBuilder();
		for (int i = 0, speechsLength = speechs.length; i < speechsLength; i++) {
			String s = speechs[i];
			item.append(s).append(" ");
		}
		this.items.add(new SpeechItem(SpeechItemType.SPEECH, item.toString()));
		return this;
	}

	public void play() {
		if (!this.enabled) return;
		EventBus.getDefault().post(new Event<>(Event.EventType.SPEECH, this.items.toArray(new SpeechItem[0])));
	}
}
