/*
 * Holds four layout ids as int constants; they share the 0x7f03 prefix and are numbered 0 to 3 in
 * the low bits.
 */
package com.lanvelia.mpns;

/**
 * Layout identifiers passed to setContentView and View.inflate. Like ViewIds, each is a
 * compile-time constant inlined into callers; the values are pinned in res/values/public.xml.
 */
public final class LayoutIds {
    public static final int notifications_webview=0x7f030000;
    public static final int row_tag=0x7f030001;
    public static final int tags=0x7f030002;
    public static final int whatsnew=0x7f030003;
}
