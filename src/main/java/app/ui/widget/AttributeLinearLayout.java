/*
 * Linear layout base that calls initAttributes in every mode, editor included, then the
 * overridable setupExtras hook, both with zero default style values.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AttributeLinearLayout
	extends LinearLayout
	implements AttributeInitializer {
	public boolean ready;
	
	public AttributeLinearLayout(Context context) {
		super(context);
		initAttributes(null, 0, 0);
		setupExtras(context, null, 0, 0);
	}
	
	public AttributeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0, 0);
		setupExtras(context, attrs, 0, 0);
	}
	
	/**
	 * Empty by default; subclasses override it to run setup after attributes are read.
	 */
	public void setupExtras(Context context, AttributeSet attrs, int defStyle, int defStyleRes) { }
}
