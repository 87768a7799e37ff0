/*
 * Holds one tab's tag, fragment class and arguments, plus the fragment TabManager creates on first
 * selection and reuses afterward.
 */
package com.lanvelia.paokfc.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
    final String tag;
    final Class<?> fragmentClass;
    final Bundle arguments;
    Fragment fragment;
    TabInfo(String tag, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.fragmentClass = clss;
        this.arguments = args;
    }
}
