/*
 * FrameLayout that takes hold of its ViewPager once inflation finishes and acts as its page
 * listener. Scrolling redraws the container so that pages outside the pager's bounds stay current,
 * and each selection is passed as a Message to the optional handler.
 */
package com.lanvelia.paokfc.widgets.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a ViewPager as its first child and lets the neighbouring pages show beside the current
 * one. Each page selection is sent to the handler with the page position in arg1.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private Handler handler;

	public PagerContainer(Context context) {
		super(context);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * All three constructors call this, so clipping is off however the view is created.
	 */
	private void init() {
		// Pages outside the pager's bounds are drawn too.
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The pager must be the first child in the layout XML; any other view there makes the cast
		// throw. Because onFinishInflate runs only after XML inflation, a container built in code
		// has a null pager.
		pager = (ViewPager) getChildAt(0);
		// This replaces any listener already set on the pager, so outside code should take page
		// changes from the handler.
		pager.setOnPageChangeListener(this);
	}

	public ViewPager getViewPager() {
		return pager;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The neighbouring pages lie outside the pager, so they are redrawn from here.
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// Selections made before setHandler is called are dropped, not queued.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = position;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
