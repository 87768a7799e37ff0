// Stand-in for android-viewflow's TitleProvider (org.taptwo.android.widget): the title of each page.
package org.taptwo.android.widget;

public interface TitleProvider {

	String getTitle(int position);
}
