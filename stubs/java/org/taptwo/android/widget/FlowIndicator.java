// Stand-in for android-viewflow's FlowIndicator (org.taptwo.android.widget): a view that follows a
// ViewFlow, told of each of its switches.
package org.taptwo.android.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	void setViewFlow(ViewFlow view);
}
