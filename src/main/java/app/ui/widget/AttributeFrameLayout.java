/*
 * Frame layout base that hands constructor attributes to the subclass's initAttributes with zero
 * default style values, except in the layout editor.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AttributeFrameLayout
		extends FrameLayout
		implements AttributeInitializer {
	public boolean ready;
	
	public AttributeFrameLayout(Context context) {
		super(context);
		// Runs before the subclass's own field initializers, so fields assigned here can be reset
		// by those initializers.
		if (!isInEditMode())
			initAttributes(null, 0, 0);
	}
	
	public AttributeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			initAttributes(attrs, 0, 0);
	}
}
