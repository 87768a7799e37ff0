package com.lanvelia.paokfc.fragments;

import android.support.v4.app.g;

/**
 * Declares no members of its own.
 */
public class BaseListFragment extends g {
}
