/*
 * Kinds of speech step: spoken text, or a short or long pause.
 */
package app.speech;

public enum SpeechItemType {
	SPEECH,
	SHORT_PAUSE,
	LONG_PAUSE;
}
