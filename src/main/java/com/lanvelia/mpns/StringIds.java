/*
 * Integer identifier constants for string resources, one per name, that code passes to lookups
 * instead of embedding text. Every field is a public static final int, so callers read them
 * directly and nothing is assigned at run time. Names are listed in alphabetical order while the
 * values are not, so a constant's position in the list says nothing about its size.
 */
package com.lanvelia.mpns;

public final class StringIds {
    /**
     * Declared in name order, so values jump: abc_action_bar_home_description is 0x7f0c0001 while
     * abc_action_mode_done, three lines down, is 0x7f0c0000; nothing here relies on order.
     */
    public static final int abc_action_bar_home_description=0x7f0c0001;
    public static final int abc_action_bar_up_description=0x7f0c0002;
    public static final int abc_action_menu_overflow_description=0x7f0c0003;
    public static final int abc_action_mode_done=0x7f0c0000;
    public static final int abc_activity_chooser_view_see_all=0x7f0c000a;
    public static final int abc_activitychooserview_choose_application=0x7f0c0009;
    public static final int abc_searchview_description_clear=0x7f0c0006;
    public static final int abc_searchview_description_query=0x7f0c0005;
    public static final int abc_searchview_description_search=0x7f0c0004;
    public static final int abc_searchview_description_submit=0x7f0c0007;
    public static final int abc_searchview_description_voice=0x7f0c0008;
    public static final int abc_shareactionprovider_share_with=0x7f0c000c;
    public static final int abc_shareactionprovider_share_with_application=0x7f0c000b;
    public static final int aboutit=0x7f0c0044;
    public static final int aboutit1=0x7f0c0045;
    public static final int aboutit2=0x7f0c0046;
    public static final int app_name=0x7f0c0029;
    public static final int app_name_prefix=0x7f0c0028;
    /**
     * The auth_client names hold identifiers only; the text they refer to is resolved elsewhere
     * from these numbers.
     */
    public static final int auth_client_needs_enabling_title=0x7f0c0021;
    public static final int auth_client_needs_installation_title=0x7f0c0022;
    public static final int auth_client_needs_update_title=0x7f0c0023;
    public static final int auth_client_play_services_err_notification_msg=0x7f0c0024;
    public static final int auth_client_requested_by_msg=0x7f0c0025;
    public static final int auth_client_using_bad_version_title=0x7f0c0020;
    /**
     * The common_google_play_services group spans 0x7f0c000d to 0x7f0c001d in a mixed order, e.g.
     * install_title is 0x7f0c000d and enable_title is 0x7f0c0011.
     */
    public static final int common_google_play_services_enable_button=0x7f0c0013;
    public static final int common_google_play_services_enable_text=0x7f0c0012;
    public static final int common_google_play_services_enable_title=0x7f0c0011;
    public static final int common_google_play_services_install_button=0x7f0c0010;
    public static final int common_google_play_services_install_text_phone=0x7f0c000e;
    public static final int common_google_play_services_install_text_tablet=0x7f0c000f;
    public static final int common_google_play_services_install_title=0x7f0c000d;
    public static final int common_google_play_services_invalid_account_text=0x7f0c0019;
    public static final int common_google_play_services_invalid_account_title=0x7f0c0018;
    public static final int common_google_play_services_network_error_text=0x7f0c0017;
    public static final int common_google_play_services_network_error_title=0x7f0c0016;
    public static final int common_google_play_services_unknown_issue=0x7f0c001a;
    public static final int common_google_play_services_unsupported_text=0x7f0c001c;
    public static final int common_google_play_services_unsupported_title=0x7f0c001b;
    public static final int common_google_play_services_update_button=0x7f0c001d;
    public static final int common_google_play_services_update_text=0x7f0c0015;
    public static final int common_google_play_services_update_title=0x7f0c0014;
    public static final int common_signin_button_text=0x7f0c001e;
    public static final int common_signin_button_text_long=0x7f0c001f;
    public static final int features1=0x7f0c0049;
    public static final int features2=0x7f0c004a;
    public static final int features3=0x7f0c004b;
    public static final int featuresheader=0x7f0c0048;
    /**
     * The gcm_ constants are six consecutive values, 0x7f0c002a (gcm_registered) to 0x7f0c002f
     * (gcm_deleted), in a different order from their names.
     */
    public static final int gcm_deleted=0x7f0c002f;
    public static final int gcm_error=0x7f0c002d;
    public static final int gcm_message=0x7f0c002c;
    public static final int gcm_recoverable_error=0x7f0c002e;
    public static final int gcm_registered=0x7f0c002a;
    public static final int gcm_unregistered=0x7f0c002b;
    public static final int options_clear=0x7f0c0037;
    public static final int options_exit=0x7f0c0038;
    public static final int options_register=0x7f0c0035;
    public static final int options_unregister=0x7f0c0036;
    /**
     * Some pref_ pairs are numbered summary before title: pref_mpns_about_summary is 0x7f0c003b
     * and pref_mpns_about is 0x7f0c003c.
     */
    public static final int pref_about=0x7f0c0040;
    public static final int pref_enable_notifications_summary=0x7f0c0042;
    public static final int pref_enable_notifications_title=0x7f0c0041;
    public static final int pref_mpns_about=0x7f0c003c;
    public static final int pref_mpns_about_summary=0x7f0c003b;
    public static final int pref_mpns_new=0x7f0c0039;
    public static final int pref_mpns_new_summary=0x7f0c003a;
    public static final int pref_notification_tags=0x7f0c003d;
    public static final int pref_notification_tags_summary=0x7f0c003e;
    public static final int pref_title=0x7f0c003f;
    /**
     * push_server_url and push_tags_url are int identifiers, not address text; code must resolve
     * them to a string before building a request.
     */
    public static final int push_server_url=0x7f0c004c;
    public static final int push_tags_url=0x7f0c004d;
    public static final int select_items=0x7f0c0027;
    /**
     * The server_ status identifiers follow each other from 0x7f0c0030 (server_registering) to
     * 0x7f0c0034 (server_unregister_error).
     */
    public static final int server_register_error=0x7f0c0033;
    public static final int server_registered=0x7f0c0031;
    public static final int server_registering=0x7f0c0030;
    public static final int server_unregister_error=0x7f0c0034;
    public static final int server_unregistered=0x7f0c0032;
    /**
     * version here is a string identifier, 0x7f0c0026; ViewIds has a field of the same name with a
     * different value, so the two are not interchangeable.
     */
    public static final int version=0x7f0c0026;
    public static final int versionheader=0x7f0c0047;
    public static final int whatitis=0x7f0c0043;
}
