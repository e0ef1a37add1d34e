/*
 * A plain View subclass that can be declared in XML layouts with attributes. It adds no drawing or
 * behaviour.
 */
package com.app.minutes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FlowIndicator extends View {

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
