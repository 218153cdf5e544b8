/*
 * Callback that layout bases call from their constructors to read attributes.
 */
package app.ui.widget;

import android.util.AttributeSet;

public interface AttributeInitializer { void initAttributes(AttributeSet attrs, int defStyle, int defStyleRes); }
