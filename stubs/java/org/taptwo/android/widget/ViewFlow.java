// Stand-in for android-viewflow's ViewFlow (org.taptwo.android.widget; no artifact is served): shows
// one adapter view at a time, moves by a relative step, and tells its indicator and listener of each switch.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {

	/** Told of each switch: the view now shown and its adapter position. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;

	private int position = INVALID_POSITION;

	private View current;

	private int currentType;

	/** One spare view per view type, offered back to the adapter as convertView. */
	private final SparseArray<View> recycled = new SparseArray<View>();

	private ViewSwitchListener listener;

	private FlowIndicator indicator;

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		recycled.clear();
		show(0);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		listener = l;
	}

	@Override
	public int getSelectedItemPosition() {
		return position;
	}

	@Override
	public View getSelectedView() {
		return current;
	}

	@Override
	public void setSelection(int position) {
		if (adapter != null && position >= 0 && position < adapter.getCount()) {
			show(position);
		}
	}

	/** Moves by delta pages from the one shown (-1 previous, 1 next); a move off either end is ignored. */
	public void moveBy(int delta) {
		setSelection(position + delta);
	}

	/**
	 * Only the shown view is kept as a child here, where the viewflow ViewFlow keeps neighbouring
	 * pages loaded and scrolls between them by swipes.
	 */
	private void show(int newPosition) {
		if (current != null) {
			removeViewInLayout(current);
			if (currentType >= 0) {
				recycled.put(currentType, current);
			}
			current = null;
		}
		if (adapter == null || newPosition >= adapter.getCount()) {
			position = INVALID_POSITION;
			requestLayout();
			return;
		}
		position = newPosition;
		currentType = adapter.getItemViewType(position);
		View convertView = currentType >= 0 ? recycled.get(currentType) : null;
		recycled.remove(currentType);
		current = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = current.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(current, -1, params, true);
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(current, position);
		}
		if (listener != null) {
			listener.onSwitched(current, position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (current != null) {
			measureChild(current, widthMeasureSpec, heightMeasureSpec);
			width = current.getMeasuredWidth();
			height = current.getMeasuredHeight();
		}
		// This stub accepts any measure mode, where the viewflow ViewFlow throws
		// IllegalStateException unless both specs are EXACTLY.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (current != null) {
			current.layout(0, 0, right - left, bottom - top);
		}
	}
}
