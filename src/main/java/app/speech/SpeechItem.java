/*
 * One step of a spoken sequence: text to speak, or a pause whose text stays null.
 */
package app.speech;

public class SpeechItem {
	public String text;
    public final SpeechItemType type;
	
	public SpeechItem(SpeechItemType type) {
		this.type = type;
	}
	
	public SpeechItem(SpeechItemType type, String speech) {
		this.type = type;
		this.text = speech;
	}
}
