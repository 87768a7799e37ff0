/*
 * Declares an empty Fragment subclass with no members of its own.
 */
package com.lanvelia.paokfc.fragments;

import android.support.v4.app.Fragment;

public class BaseListFragment extends Fragment {
}
