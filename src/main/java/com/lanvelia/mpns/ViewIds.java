/*
 * Integer identifier constants for views and layout attributes, referenced by name when code finds
 * a view inside an inflated layout. All are public static final ints in the 0x7f0b block, separate
 * from the 0x7f0c string identifiers, and are sorted by name with uppercase first rather than by
 * value.
 */
package com.lanvelia.mpns;

public final class ViewIds {
    /**
     * Sorts first only because of its capital letter; its value, 0x7f0b012a, is near the top of
     * the range.
     */
    public static final int RelLayout01=0x7f0b012a;
    /**
     * abouit, aboutit1 and aboutit2 hold 0x7f0b00d7 to 0x7f0b00d9; code must use abouit exactly as
     * spelled to reach the first.
     */
    public static final int abouit=0x7f0b00d7;
    public static final int aboutit1=0x7f0b00d8;
    public static final int aboutit2=0x7f0b00d9;
    public static final int action_bar=0x7f0b0034;
    public static final int action_bar_activity_content=0x7f0b0001;
    public static final int action_bar_container=0x7f0b0033;
    public static final int action_bar_overlay_layout=0x7f0b0037;
    public static final int action_bar_root=0x7f0b0032;
    public static final int action_bar_subtitle=0x7f0b003b;
    public static final int action_bar_title=0x7f0b003a;
    public static final int action_context_bar=0x7f0b0035;
    public static final int action_menu_divider=0x7f0b0002;
    public static final int action_menu_presenter=0x7f0b0003;
    public static final int action_mode_close_button=0x7f0b003c;
    public static final int activity_chooser_view_content=0x7f0b003d;
    public static final int album=0x7f0b0121;
    /**
     * always, never, ifRoom, withText and collapseActionView are the consecutive values 0x7f0b0022
     * to 0x7f0b0026 but are listed apart by name.
     */
    public static final int always=0x7f0b0022;
    public static final int banner=0x7f0b0073;
    public static final int banner_close=0x7f0b0074;
    public static final int banner_view=0x7f0b0055;
    public static final int banner_view_layout=0x7f0b0072;
    public static final int beginning=0x7f0b0029;
    public static final int checkbox=0x7f0b0045;
    public static final int collapseActionView=0x7f0b0023;
    public static final int default_activity_button=0x7f0b0040;
    public static final int dialog=0x7f0b0027;
    public static final int disableHome=0x7f0b001c;
    public static final int dropdown=0x7f0b0028;
    public static final int edit_query=0x7f0b0048;
    public static final int end=0x7f0b002a;
    public static final int expand_activities_button=0x7f0b003e;
    public static final int expanded_menu=0x7f0b0044;
    /**
     * features1 here is 0x7f0b012b while StringIds.features1 is 0x7f0c0049; passing one where the
     * other is expected will not refer to the same item.
     */
    public static final int features1=0x7f0b012b;
    public static final int features2=0x7f0b012c;
    public static final int features3=0x7f0b012d;
    public static final int featuresheader=0x7f0b0129;
    public static final int header_bar_title=0x7f0b0054;
    public static final int header_image_toggle_next_match=0x7f0b00d1;
    /**
     * home is 0x7f0b0000, the lowest value here; it shares no value with
     * StringIds.abc_action_mode_done despite both ending in 0000, because the blocks differ.
     */
    public static final int home=0x7f0b0000;
    public static final int homeAsUp=0x7f0b001d;
    public static final int hybrid=0x7f0b002d;
    public static final int icon=0x7f0b0042;
    public static final int ifRoom=0x7f0b0024;
    public static final int image=0x7f0b003f;
    public static final int infogroup=0x7f0b00d3;
    /**
     * TagAdapter finds each row's checkbox with this id and stores its Tag on it, so the row
     * layout must hold a CheckBox with this id.
     */
    public static final int item_check=0x7f0b011d;
    public static final int linfogroup=0x7f0b00d4;
    public static final int listMode=0x7f0b0019;
    public static final int list_item=0x7f0b0041;
    public static final int message_error=0x7f0b0007;
    public static final int message_finished=0x7f0b0006;
    public static final int middle=0x7f0b002b;
    public static final int never=0x7f0b0025;
    public static final int newgroup=0x7f0b0125;
    public static final int none=0x7f0b002c;
    public static final int normal=0x7f0b001a;
    public static final int ok=0x7f0b0122;
    public static final int progress_bar=0x7f0b006c;
    public static final int progress_circular=0x7f0b0004;
    public static final int progress_horizontal=0x7f0b0005;
    public static final int radio=0x7f0b0047;
    public static final int satellite=0x7f0b002e;
    public static final int search_badge=0x7f0b004a;
    public static final int search_bar=0x7f0b0049;
    public static final int search_button=0x7f0b004b;
    public static final int search_close_btn=0x7f0b0050;
    public static final int search_edit_frame=0x7f0b004c;
    public static final int search_go_btn=0x7f0b0052;
    public static final int search_mag_icon=0x7f0b004d;
    public static final int search_plate=0x7f0b004e;
    public static final int search_src_text=0x7f0b004f;
    public static final int search_voice_btn=0x7f0b0053;
    public static final int share_header_button=0x7f0b00d0;
    public static final int shortcut=0x7f0b0046;
    public static final int showCustom=0x7f0b001e;
    public static final int showHome=0x7f0b001f;
    public static final int showTitle=0x7f0b0020;
    public static final int split_action_bar=0x7f0b0036;
    public static final int submit_area=0x7f0b0051;
    public static final int tabMode=0x7f0b001b;
    public static final int terrain=0x7f0b002f;
    /**
     * TagAdapter uses this id to find the TextView showing each tag's name in a row; the view must
     * be a TextView or the cast fails.
     */
    public static final int text=0x7f0b0086;
    public static final int title=0x7f0b0043;
    public static final int title_text=0x7f0b00cf;
    public static final int top_action_bar=0x7f0b0038;
    public static final int up=0x7f0b0039;
    public static final int useLogo=0x7f0b0021;
    /**
     * version, versionnumber and whatsnew_version are three separate identifiers: 0x7f0b0128,
     * 0x7f0b0126 and 0x7f0b0127.
     */
    public static final int version=0x7f0b0128;
    public static final int versionnumber=0x7f0b0126;
    public static final int whatis=0x7f0b00d6;
    public static final int whatitis=0x7f0b00d5;
    public static final int whatsnew_version=0x7f0b0127;
    public static final int withText=0x7f0b0026;
}
