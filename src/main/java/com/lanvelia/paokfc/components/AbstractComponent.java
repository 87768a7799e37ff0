/*
 * Base FrameLayout for the app's screen components. It keeps the Context it was built with and an
 * index, and offers an empty load() hook.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbstractComponent extends FrameLayout {

	protected Context context;

	protected int index = 0;

	public AbstractComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public AbstractComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AbstractComponent(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Does nothing by default; ArenaComponent overrides it to build its screen once.
	 */
	public void load() {
	}

}
