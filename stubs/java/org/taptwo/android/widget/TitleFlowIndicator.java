// Stand-in for android-viewflow's TitleFlowIndicator (org.taptwo.android.widget): a text view showing
// the title of the page its ViewFlow shows.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TitleFlowIndicator extends TextView implements FlowIndicator {

	private TitleProvider titleProvider;

	private ViewFlow viewFlow;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleProvider(TitleProvider provider) {
		titleProvider = provider;
		if (viewFlow != null) {
			showTitle(viewFlow.getSelectedItemPosition());
		}
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		showTitle(viewFlow.getSelectedItemPosition());
	}

	@Override
	public void onSwitched(View view, int position) {
		showTitle(position);
	}

	private void showTitle(int position) {
		if (titleProvider != null && position >= 0) {
			// This stub sets the text to the single current title, where the viewflow indicator
			// draws and scrolls neighbouring titles itself.
			setText(titleProvider.getTitle(position));
		}
	}
}
