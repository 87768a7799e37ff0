/*
 * Plain holder for a TextView, a CheckBox and an arbitrary tag object, all of which start as null.
 */
package com.lanvelia.mpns.util;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
	public TextView textView = null;
	public CheckBox checkBox = null;
	public Object tag = null;
}
