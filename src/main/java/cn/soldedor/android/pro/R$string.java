/*
 * Gives every piece of user-facing text a named integer resource ID, so other code can pass a name
 * such as app_name to Context.getString or Resources.getString instead of embedding the text. The
 * class holds no state and runs no logic. Its 936 members are static final int constants whose
 * values all begin with 0x7f09 and differ only in the low 16 bits. A caller reads a constant and
 * hands it to a resource lookup, and the platform returns the text for the device's current locale
 * and configuration. No call order matters, because nothing here is initialised at run time beyond
 * the literals.
 */
package cn.soldedor.android.pro;

/**
 * Source code names this type R$string; the dollar sign is an ordinary identifier character here.
 * The class is final and declares only static members, so a subclass or an instance would add
 * nothing. Each field is a static final int set from a literal, which makes it a compile-time
 * constant. javac copies the number into every class that reads it, so editing a value here
 * changes nothing in callers that are already compiled until they are rebuilt. For the same reason
 * the fields are legal as case labels in a switch.
 */
public final class R$string {
    /**
     * Each value follows Android's resource ID layout. The top byte 0x7f marks the app's own
     * package, the next byte 0x09 is the resource type shared by this whole class, and the low 16
     * bits are the entry index. Here 0x006b gives entry 107. That places abbr between
     * wordlable_more (0x6a, 106) and wordDetail (0x6c, 108), so declaration order and numeric
     * order are unrelated.
     */
    public static final int abbr=0x7f09006b;
    /**
     * account_bind is entry 0x17f (383) and account_nobind is 0x180 (384). The numbers are
     * handles, and only equality with an ID the resource system accepts means anything. Code must
     * not add or subtract to step from one string to its neighbour, even where two entries happen
     * to be consecutive like these.
     */
    public static final int account_bind=0x7f09017f;
    public static final int account_dict=0x7f09017b;
    /**
     * account_manager is 0x175 (373). The run continues through favorite_setting at 0x176, the
     * telleto_ entries, login_account at 0x179 and account_dict at 0x17b. Related account text is
     * therefore spread across several prefixes that share one numeric neighbourhood.
     */
    public static final int account_manager=0x7f090175;
    public static final int account_nobind=0x7f090180;
    /**
     * account_null is entry 0xdd (221). It sits in the login and registration range with code_null
     * at 0xda, username_null at 0xdc and email_null at 0xde, not beside the other account_ entries
     * near 0x17b.
     */
    public static final int account_null=0x7f0900dd;
    /**
     * The three entries declared here are alphabetical, but their indices run 0x17c, 0x17e, 0x17d,
     * which is 380, 382, 381. Code that sorts these constants by value gets a different sequence
     * than reading them top to bottom.
     */
    public static final int account_qq=0x7f09017c;
    public static final int account_renren=0x7f09017e;
    public static final int account_sina=0x7f09017d;
    public static final int add_catergolry_tip=0x7f0900d0;
    public static final int ago=0x7f09013c;
    public static final int agreement=0x7f0900e6;
    public static final int analyze=0x7f090260;
    public static final int antonym=0x7f090065;
    /**
     * app_break_tip is entry 0x1a (26). It belongs to a low run that goes quit_confirmation 0x18,
     * quit_confirmation_down_tip 0x19, this one, then exit_tip 0x1b.
     */
    public static final int app_break_tip=0x7f09001a;
    /**
     * The four app_download_ entries are numbered start 0x2e (46), ing 0x2f (47), succ 0x30 (48)
     * and fail 0x31 (49). That follows the course of a download rather than the alphabetical order
     * of the declarations. A status-to-text table keyed by these constants works whatever numbers
     * they carry.
     */
    public static final int app_download_fail=0x7f090031;
    public static final int app_download_ing=0x7f09002f;
    public static final int app_download_start=0x7f09002e;
    public static final int app_download_succ=0x7f090030;
    public static final int app_info_tip=0x7f090006;
    public static final int app_init_tip=0x7f090005;
    /**
     * app_name holds entry 1, the lowest after empty. Its suffixed variants take 2, 3 and 4 in the
     * numeric order ec, ce, cc, followed by app_init_tip at 5 and app_info_tip at 6. To show a
     * different name, pick a different constant; never derive one from this number.
     */
    public static final int app_name=0x7f090001;
    public static final int app_name_cc=0x7f090004;
    public static final int app_name_ce=0x7f090003;
    public static final int app_name_ec=0x7f090002;
    /**
     * The bluetooth_ entries take 0x23f (575) and 0x241 to 0x244 (577 to 580). The gap at 0x240
     * (576) belongs to sharefile_null, declared among the share_ entries much further down. A
     * shared prefix does not mean a closed block of numbers.
     */
    public static final int bluetooth_endsend=0x7f090242;
    public static final int bluetooth_null=0x7f09023f;
    public static final int bluetooth_send_detail=0x7f090243;
    public static final int bluetooth_tip=0x7f090244;
    public static final int bluetooth_waitsend=0x7f090241;
    public static final int book_list_tip=0x7f0903a7;
    public static final int brand=0x7f090040;
    public static final int byaz=0x7f090262;
    public static final int bysuiji=0x7f090263;
    public static final int byyuanxu=0x7f090261;
    public static final int camera_use_tip=0x7f09007c;
    /**
     * The generic dialog labels cluster at the low end: yes 0x12 (18), no 0x13 (19), tips 0x14
     * (20), ok 0x15 (21), cancel 0x16 (22) and update_now 0x17 (23). These are plain ints, so
     * passing one where a layout or drawable ID is expected compiles without complaint. The
     * mismatch only shows at run time.
     */
    public static final int cancel=0x7f090016;
    public static final int cancel_default_scb_succ=0x7f090125;
    public static final int cancel_qq_bind=0x7f090181;
    public static final int cancel_renren_bind=0x7f090183;
    public static final int cancel_sina_bind=0x7f090182;
    /**
     * Entries prefixed category_ span 0x100 to 0x112 (256 to 274). They are interleaved with
     * create_word at 0x101, no_category_tip at 0x10b and synctime at 0x111, while category_delete
     * sits apart at 0x151 (337). A shared prefix is not one contiguous range.
     */
    public static final int category_add_cateName_isNull=0x7f090108;
    public static final int category_add_cateName_maxLength=0x7f090109;
    public static final int category_add_fail=0x7f090103;
    public static final int category_add_success=0x7f090102;
    public static final int category_cateName_same=0x7f09010a;
    public static final int category_delete=0x7f090151;
    public static final int category_delete_fail=0x7f090105;
    public static final int category_delete_success=0x7f090104;
    public static final int category_exists=0x7f090100;
    /**
     * category_item_tip01 to tip05 map to 0x10c to 0x110 (268 to 272), so tipNN equals 0x10b plus
     * NN in this numbering. A caller that picks one of these by index needs an explicit array or
     * switch of the constants. The plus-NN pattern is a fact of the current numbering, not a
     * guarantee.
     */
    public static final int category_item_tip01=0x7f09010c;
    public static final int category_item_tip02=0x7f09010d;
    public static final int category_item_tip03=0x7f09010e;
    public static final int category_item_tip04=0x7f09010f;
    public static final int category_item_tip05=0x7f090110;
    public static final int category_no_word=0x7f090112;
    public static final int category_rename_fail=0x7f090107;
    public static final int category_rename_success=0x7f090106;
    /**
     * The thirteen cet4_ constants fill 0x2be to 0x2ca (702 to 714) without a gap. Numerically
     * they start with vocabulary1, then the five everyday_ entries, ciku_download_tip2 at 0x2c4,
     * vocabulary_tip1 and vocabulary_tip2, and the four loading strings.
     */
    public static final int cet4_ciku_download_tip2=0x7f0902c4;
    public static final int cet4_everyday_information=0x7f0902c3;
    public static final int cet4_everyday_listener=0x7f0902c1;
    public static final int cet4_everyday_scene=0x7f0902bf;
    public static final int cet4_everyday_sentence=0x7f0902c0;
    public static final int cet4_everyday_test=0x7f0902c2;
    public static final int cet4_vocabulary1=0x7f0902be;
    /**
     * Each exam group's four loading strings keep the same numeric order: loading, loading_over,
     * loading_fail, loading_tip. Here they are 0x2c7, 0x2c8, 0x2c9 and 0x2ca. The generic
     * vocabulary_loading set follows the same pattern at 0x2ad to 0x2b0, so one status switch per
     * group maps cleanly onto either.
     */
    public static final int cet4_vocabulary_loading=0x7f0902c7;
    public static final int cet4_vocabulary_loading_fail=0x7f0902c9;
    public static final int cet4_vocabulary_loading_over=0x7f0902c8;
    public static final int cet4_vocabulary_loading_tip=0x7f0902ca;
    public static final int cet4_vocabulary_tip1=0x7f0902c5;
    public static final int cet4_vocabulary_tip2=0x7f0902c6;
    /**
     * The cet6_ group starts at 0x2cb (715), right after cet4's last entry at 0x2ca, and ends at
     * 0x2d7 (727). It has the same thirteen names in the same internal order, so each cet6 value
     * here is its cet4 counterpart plus 13: vocabulary1 goes from 0x2be to 0x2cb.
     */
    public static final int cet6_ciku_download_tip2=0x7f0902d1;
    public static final int cet6_everyday_information=0x7f0902d0;
    public static final int cet6_everyday_listener=0x7f0902ce;
    public static final int cet6_everyday_scene=0x7f0902cc;
    public static final int cet6_everyday_sentence=0x7f0902cd;
    public static final int cet6_everyday_test=0x7f0902cf;
    public static final int cet6_vocabulary1=0x7f0902cb;
    public static final int cet6_vocabulary_loading=0x7f0902d4;
    public static final int cet6_vocabulary_loading_fail=0x7f0902d6;
    public static final int cet6_vocabulary_loading_over=0x7f0902d5;
    public static final int cet6_vocabulary_loading_tip=0x7f0902d7;
    public static final int cet6_vocabulary_tip1=0x7f0902d2;
    public static final int cet6_vocabulary_tip2=0x7f0902d3;
    /**
     * checking_update is 0x1f5 (501) and checking_update_fail is 0x1f6 (502). They are followed by
     * system_no_update at 0x1f7 and set_check_update_error at 0x1f8, which gives one small block
     * for the outcomes of an update check.
     */
    public static final int checking_update=0x7f0901f5;
    public static final int checking_update_fail=0x7f0901f6;
    public static final int choose_file_tip=0x7f090251;
    /**
     * The chuzh_ group has fourteen constants, 0x2f4 to 0x301 (756 to 769). That is one more than
     * the cet4 or cet6 group because it adds everyday_read at 0x2f6, so this group's later members
     * are not at the offsets the thirteen-member groups use.
     */
    public static final int chuzh_ciku_download_tip2=0x7f0902fb;
    public static final int chuzh_everyday_information=0x7f0902fa;
    public static final int chuzh_everyday_listener=0x7f0902f8;
    public static final int chuzh_everyday_read=0x7f0902f6;
    public static final int chuzh_everyday_scene=0x7f0902f5;
    public static final int chuzh_everyday_sentence=0x7f0902f7;
    public static final int chuzh_everyday_test=0x7f0902f9;
    public static final int chuzh_vocabulary1=0x7f0902f4;
    public static final int chuzh_vocabulary_loading=0x7f0902fe;
    public static final int chuzh_vocabulary_loading_fail=0x7f090300;
    public static final int chuzh_vocabulary_loading_over=0x7f0902ff;
    public static final int chuzh_vocabulary_loading_tip=0x7f090301;
    public static final int chuzh_vocabulary_tip1=0x7f0902fc;
    public static final int chuzh_vocabulary_tip2=0x7f0902fd;
    /**
     * The ciku_ status strings run from ciku_title at 0x226 (550) through ciku_sd_full at 0x238
     * (568). They share the range with free at 0x231, and net_change follows at 0x239.
     */
    public static final int ciku_cancel_tip=0x7f090237;
    public static final int ciku_delete_tip=0x7f090236;
    public static final int ciku_down=0x7f090228;
    public static final int ciku_down_erro=0x7f090233;
    public static final int ciku_down_networdk_erro=0x7f090234;
    public static final int ciku_down_start=0x7f090232;
    public static final int ciku_downed=0x7f09022c;
    public static final int ciku_downing=0x7f09022a;
    /**
     * ciku_download_tip, tip2 and tip3 sit at 0x48 to 0x4a (72 to 74). They are far from the ciku_
     * status block at 0x226 and separate from each exam group's own ciku_download_tip2, which for
     * cet4 is 0x2c4. Each is its own resource with its own text.
     */
    public static final int ciku_download_tip=0x7f090048;
    public static final int ciku_download_tip2=0x7f090049;
    public static final int ciku_download_tip3=0x7f09004a;
    public static final int ciku_install=0x7f09022e;
    public static final int ciku_installed=0x7f09022d;
    public static final int ciku_installing=0x7f09022f;
    public static final int ciku_pause=0x7f090227;
    /**
     * Similar names are still separate resources. ciku_sd_full is 0x238 (568) and
     * install_ciku_sd_full is 0x24f (591), so changing the text of one leaves the other as it was.
     */
    public static final int ciku_sd_full=0x7f090238;
    public static final int ciku_title=0x7f090226;
    public static final int ciku_undown=0x7f09022b;
    public static final int ciku_update=0x7f090230;
    public static final int ciku_wait_down=0x7f090229;
    public static final int ciku_wifi_tip=0x7f090235;
    public static final int classic=0x7f09005c;
    /**
     * clear_cache itself is 0x1dc (476). Each clear_cache_X label lies 6 below its matching
     * success string: sound 0x1f9 to 0x1ff, word 0x1fa to 0x200, picture 0x1fb to
     * clear_cache_pic_success 0x201, and all 0x1fe to 0x204. Pair them by name, never by adding 6.
     */
    public static final int clear_cache=0x7f0901dc;
    public static final int clear_cache_all=0x7f0901fe;
    public static final int clear_cache_all_success=0x7f090204;
    public static final int clear_cache_history=0x7f0901fc;
    public static final int clear_cache_history_success=0x7f090202;
    public static final int clear_cache_pic_success=0x7f090201;
    public static final int clear_cache_picture=0x7f0901fb;
    public static final int clear_cache_sound=0x7f0901f9;
    public static final int clear_cache_sound_success=0x7f0901ff;
    public static final int clear_cache_trans_history=0x7f0901fd;
    public static final int clear_cache_trans_history_success=0x7f090203;
    public static final int clear_cache_word=0x7f0901fa;
    public static final int clear_cache_word_success=0x7f090200;
    /**
     * The clipboard_search_ entries take 0x1c4 to 0x1c7 (452 to 455): setting_tip, none,
     * click_to_pause, then click_to_resume. They appear in that numeric order, not the order
     * declared here.
     */
    public static final int clipboard_search_click_to_pause=0x7f0901c6;
    public static final int clipboard_search_click_to_resume=0x7f0901c7;
    public static final int clipboard_search_none=0x7f0901c5;
    public static final int clipboard_search_setting_tip=0x7f0901c4;
    /**
     * codeTip1 and codeTip2 are 0xcb and 0xcc (203, 204). code_error2 at 0xc6 (198) is lower than
     * code_error at 0xdb (219) despite its suffix, so suffix digits say nothing about numeric
     * order.
     */
    public static final int codeTip1=0x7f0900cb;
    public static final int codeTip2=0x7f0900cc;
    public static final int code_error=0x7f0900db;
    public static final int code_error2=0x7f0900c6;
    public static final int code_null=0x7f0900da;
    public static final int collapse_all=0x7f09007d;
    /**
     * comfirmpwd_hint, comfirmpwd2_hint and comfirmpwd_error are 0xc3, 0xc4 and 0xc5 (195 to 197).
     * They sit in the password recovery range that runs from getpwd at 0xbb to getpwd_sure at
     * 0xce.
     */
    public static final int comfirmpwd2_hint=0x7f0900c4;
    public static final int comfirmpwd_error=0x7f0900c5;
    public static final int comfirmpwd_hint=0x7f0900c3;
    public static final int complete_info=0x7f0900f8;
    public static final int confirm_delete_category=0x7f0900fb;
    public static final int connect_to_network_fail=0x7f090224;
    public static final int continue_register=0x7f0900f7;
    public static final int contract_way=0x7f0901ed;
    public static final int copy_err=0x7f0901b5;
    public static final int copy_right=0x7f0901e5;
    public static final int copy_right_content=0x7f09003f;
    public static final int copy_right_text=0x7f0901e2;
    public static final int copy_success=0x7f0901b4;
    public static final int create_word=0x7f090101;
    public static final int czmi=0x7f0900ca;
    public static final int data_fail=0x7f090011;
    /**
     * day is 0x137 (311) and day_other is 0x138 (312). They belong to a time-unit run: minute
     * 0x135, hour 0x136, these two, month 0x139, year 0x13a, today 0x13b and ago 0x13c (316). A
     * relative-time formatter picks among them by explicit branches on the unit.
     */
    public static final int day=0x7f090137;
    public static final int day_other=0x7f090138;
    /**
     * db_update_tip01 to tip08 occupy 0x20 to 0x27 (32 to 39), so tipNN equals 0x1f plus NN: tip01
     * is 0x1f + 1 = 0x20 and tip08 is 0x1f + 8 = 0x27. The next entry, 0x28, is notice_home_link.
     */
    public static final int db_update_tip01=0x7f090020;
    public static final int db_update_tip02=0x7f090021;
    public static final int db_update_tip03=0x7f090022;
    public static final int db_update_tip04=0x7f090023;
    public static final int db_update_tip05=0x7f090024;
    public static final int db_update_tip06=0x7f090025;
    public static final int db_update_tip07=0x7f090026;
    public static final int db_update_tip08=0x7f090027;
    /**
     * default_share_title, default_share_text and default_share_url are 0x1a0, 0x1a1 and 0x1a2
     * (416 to 418). They are numbered title first, while the declarations list text first.
     */
    public static final int default_share_text=0x7f0901a1;
    public static final int default_share_title=0x7f0901a0;
    public static final int default_share_url=0x7f0901a2;
    public static final int delete_all=0x7f09004d;
    public static final int delete_category_tip=0x7f0900fc;
    public static final int detail_def=0x7f090056;
    /**
     * telleto_login is 0x177 (375), telleto_register 0x178 and telleto_logout 0x17a (378).
     * login_account at 0x179 falls between register and logout, so the run mixes prefixes.
     */
    public static final int telleto_login=0x7f090177;
    public static final int telleto_logout=0x7f09017a;
    public static final int telleto_register=0x7f090178;
    /**
     * dictionary is entry 0x41 (65). It sits among the home screen strings, after not_find_word at
     * 0x3e, copy_right_content at 0x3f and brand at 0x40, and before searchboxHint at 0x42.
     */
    public static final int dictionary=0x7f090041;
    /**
     * The 23 dictionary_center_ constants fill 0x378 to 0x38e (888 to 910) with no gap. The
     * fifteen dictionary_set_ constants continue at 0x38f to 0x39d, so together they cover 38
     * consecutive entries.
     */
    public static final int dictionary_center_already_download_tip=0x7f09037b;
    public static final int dictionary_center_app_delete=0x7f09038c;
    public static final int dictionary_center_app_delete_tip=0x7f09038d;
    public static final int dictionary_center_app_manager=0x7f09038e;
    public static final int dictionary_center_app_summary=0x7f09038b;
    public static final int dictionary_center_cancel=0x7f090388;
    public static final int dictionary_center_cancel_downlaod_tip=0x7f09038a;
    public static final int dictionary_center_continue=0x7f090386;
    public static final int dictionary_center_detail_title=0x7f090389;
    public static final int dictionary_center_download=0x7f090384;
    public static final int dictionary_center_download_tip=0x7f090381;
    public static final int dictionary_center_install=0x7f090383;
    /**
     * The two install errors are 0x37e and 0x37f (894, 895), and dictionary_center_open_error is
     * 0x380. All three follow dictionary_center_load_data_fail at 0x37d, so the center's failure
     * strings sit together in numeric order.
     */
    public static final int dictionary_center_install_error1=0x7f09037e;
    public static final int dictionary_center_install_error2=0x7f09037f;
    public static final int dictionary_center_load_data=0x7f09037c;
    public static final int dictionary_center_load_data_fail=0x7f09037d;
    public static final int dictionary_center_not_download_tip=0x7f09037a;
    public static final int dictionary_center_open=0x7f090382;
    public static final int dictionary_center_open_error=0x7f090380;
    public static final int dictionary_center_pause=0x7f090387;
    public static final int dictionary_center_tip1=0x7f090378;
    public static final int dictionary_center_tip2=0x7f090379;
    public static final int dictionary_center_update=0x7f090385;
    /**
     * The dictionary_sdk_ entries run from manage at 0x39e to center at 0x3a4 (926 to 932).
     * sdk_more_dict_tip (0x3a5), vocabulary_category_title (0x3a6) and book_list_tip (0x3a7, 935)
     * follow. book_list_tip is the highest entry in the class.
     */
    public static final int dictionary_sdk_center=0x7f0903a4;
    public static final int dictionary_sdk_manage=0x7f09039e;
    public static final int dictionary_sdk_manage_add_app=0x7f0903a0;
    public static final int dictionary_sdk_manage_add_app_tip=0x7f0903a1;
    public static final int dictionary_sdk_manage_recommend_text=0x7f09039f;
    public static final int dictionary_sdk_recommend=0x7f0903a2;
    public static final int dictionary_sdk_recommend_tip=0x7f0903a3;
    public static final int dictionary_set_all_label=0x7f090391;
    public static final int dictionary_set_close=0x7f090398;
    public static final int dictionary_set_group_tip1=0x7f090399;
    public static final int dictionary_set_group_tip2=0x7f09039a;
    public static final int dictionary_set_group_tip3=0x7f09039b;
    public static final int dictionary_set_group_tip4=0x7f09039c;
    public static final int dictionary_set_label=0x7f09038f;
    public static final int dictionary_set_query_label=0x7f090392;
    public static final int dictionary_set_recommend=0x7f09039d;
    public static final int dictionary_set_recommend_label=0x7f090390;
    public static final int dictionary_set_start=0x7f090397;
    public static final int dictionary_set_tip=0x7f090393;
    public static final int dictionary_set_tip1=0x7f090395;
    public static final int dictionary_set_tip2=0x7f090396;
    public static final int dictionary_set_title=0x7f090394;
    /**
     * The discovery_ constants take 0x371 to 0x377 (881 to 887), with discovery itself first and
     * the four discovery_dictionary_ variants last. dictionary_center_tip1 continues at 0x378.
     */
    public static final int discovery=0x7f090371;
    public static final int discovery_dictionary=0x7f090373;
    public static final int discovery_dictionary_hanyu=0x7f090376;
    public static final int discovery_dictionary_industry=0x7f090375;
    public static final int discovery_dictionary_lang=0x7f090374;
    public static final int discovery_dictionary_studyexam=0x7f090377;
    public static final int discovery_trans=0x7f090372;
    /**
     * down is 0x21e (542) and down_tip 0x21f. The run continues with load_tip 0x220, down_name
     * 0x221, down_developer 0x222, size 0x223, connect_to_network_fail 0x224 and net_fail 0x225,
     * right before ciku_title at 0x226.
     */
    public static final int down=0x7f09021e;
    public static final int down_developer=0x7f090222;
    public static final int down_name=0x7f090221;
    public static final int down_tip=0x7f09021f;
    /**
     * download_cancel is 0x23a (570) and download_complete is 0x23c (572). share_by_bluetooth
     * holds 0x23b between them, and sdcard_none (0x23d) and list_full (0x23e) follow.
     */
    public static final int download_cancel=0x7f09023a;
    public static final int download_complete=0x7f09023c;
    /**
     * The email and phone entries interleave: phone_tab 0xbc, email_tab 0xbd, phone_hint 0xbe,
     * email_hint 0xbf, email_error 0xc0, then email_tip1 and tip2 at 0xc1 and 0xc2. email_null
     * (0xde) and email_label (0xe4) sit farther up.
     */
    public static final int email_error=0x7f0900c0;
    public static final int email_hint=0x7f0900bf;
    public static final int email_label=0x7f0900e4;
    public static final int email_null=0x7f0900de;
    public static final int email_tab=0x7f0900bd;
    public static final int email_tip1=0x7f0900c1;
    public static final int email_tip2=0x7f0900c2;
    /**
     * empty has entry index 0, but its full ID 0x7f090000 is nonzero. So it does not collide with
     * 0, the value Android uses to mean no resource. Code that tests an ID against 0 to detect an
     * unset value treats this one as set.
     */
    public static final int empty=0x7f090000;
    public static final int en2en_def=0x7f090057;
    public static final int erro_setting=0x7f09020c;
    public static final int etymological=0x7f090067;
    /**
     * everyday is 0x25d (605). It sits with first (0x25b), word_review (0x25c) and look_detail
     * (0x25e), well below the other everyday_ entries that start at everyday_init, 0x298 (664).
     */
    public static final int everyday=0x7f09025d;
    public static final int everyday_default_vender=0x7f0902a6;
    public static final int everyday_information=0x7f0902a8;
    public static final int everyday_init=0x7f090298;
    public static final int everyday_listener=0x7f0902aa;
    /**
     * everyday_num_1 to num_9 take 0x299 to 0x2a1 (665 to 673), so num_n equals everyday_init
     * (0x298) plus n. For example, num_4 is 0x298 + 4 = 0x29c. A caller choosing by a count
     * indexes a table of these constants; the offset holds only under the present numbering.
     */
    public static final int everyday_num_1=0x7f090299;
    public static final int everyday_num_2=0x7f09029a;
    public static final int everyday_num_3=0x7f09029b;
    public static final int everyday_num_4=0x7f09029c;
    public static final int everyday_num_5=0x7f09029d;
    public static final int everyday_num_6=0x7f09029e;
    public static final int everyday_num_7=0x7f09029f;
    public static final int everyday_num_8=0x7f0902a0;
    public static final int everyday_num_9=0x7f0902a1;
    /**
     * The everyday_scene entries are 0x2a2 to 0x2a5: the base scene, then test, reg and partner.
     * The remaining everyday_ entries follow up to everyday_test at 0x2ab (683), then
     * vocabulary_tip1 at 0x2ac.
     */
    public static final int everyday_scene=0x7f0902a2;
    public static final int everyday_scene_partner=0x7f0902a5;
    public static final int everyday_scene_reg=0x7f0902a4;
    public static final int everyday_scene_test=0x7f0902a3;
    public static final int everyday_sentence=0x7f0902a9;
    public static final int everyday_share_failed_tip=0x7f0902a7;
    public static final int everyday_test=0x7f0902ab;
    public static final int exit_memo=0x7f0901f3;
    public static final int exit_memo_success=0x7f0901f4;
    /**
     * exit_tip is 0x1b (27). The ping_fen_ entries continue at 0x1c to 0x1f: tip, ok, cancel, then
     * no_market at 0x1f (31). db_update_tip01 picks up at 0x20.
     */
    public static final int exit_tip=0x7f09001b;
    public static final int expand_all=0x7f09007e;
    public static final int explain=0x7f0902e7;
    public static final int explore_file_tip=0x7f090253;
    public static final int fail_import_file_tip=0x7f090259;
    public static final int fail_select_file=0x7f090258;
    public static final int famous_person=0x7f09020d;
    /**
     * fav_dia_title is 0x285 (645), and tip1 to tip3 are 0x286 to 0x288. Just below is
     * favorite_settiing_tip at 0x284; the name keeps its spelling, and any reference must match it
     * exactly or fail to compile.
     */
    public static final int fav_dia_tip1=0x7f090286;
    public static final int fav_dia_tip2=0x7f090287;
    public static final int fav_dia_tip3=0x7f090288;
    public static final int fav_dia_title=0x7f090285;
    public static final int favorite_settiing_tip=0x7f090284;
    public static final int favorite_setting=0x7f090176;
    /**
     * favorite_success, favorite_success_prefix and favorite_success_repeat are 0x26f, 0x270 and
     * 0x271 (623 to 625). The title_favorite_ block continues from 0x272.
     */
    public static final int favorite_success=0x7f09026f;
    public static final int favorite_success_prefix=0x7f090270;
    public static final int favorite_success_repeat=0x7f090271;
    /**
     * feedback_text01 to text03 are 0x1e9 to 0x1eb, then feedback_content_isnull 0x1ec,
     * contract_way 0x1ed and feedback_sure 0x1ee. send_feedback_ing, success and fail follow at
     * 0x1ef to 0x1f1. That is one run covering a feedback form from prompt to result.
     */
    public static final int feedback_content_isnull=0x7f0901ec;
    public static final int feedback_sure=0x7f0901ee;
    public static final int feedback_text01=0x7f0901e9;
    public static final int feedback_text02=0x7f0901ea;
    public static final int feedback_text03=0x7f0901eb;
    public static final int file_select=0x7f090250;
    public static final int find_new_version=0x7f09002a;
    public static final int first=0x7f09025b;
    /**
     * The float_ pairs are numbered opened first: each closed tip is its opened tip plus 1, for
     * example 0x336 to 0x337 and 0x33a to 0x33b. The run starts with no_root_tip at 0x334 (820)
     * and ends with small_function_closed_tip at 0x33c, which has no opened partner.
     */
    public static final int float_fc_function_closed_tip=0x7f090337;
    public static final int float_fc_function_opened_tip=0x7f090336;
    public static final int float_kc_function_closed_tip=0x7f090339;
    public static final int float_kc_function_opened_tip=0x7f090338;
    public static final int float_no_orc_word_tip=0x7f090335;
    public static final int float_no_root_tip=0x7f090334;
    public static final int float_qc_function_closed_tip=0x7f09033b;
    public static final int float_qc_function_opened_tip=0x7f09033a;
    public static final int float_small_function_closed_tip=0x7f09033c;
    public static final int forget_pwd=0x7f09016b;
    public static final int free=0x7f090231;
    /**
     * The thirteen gaokao_ constants span 0x2b1 to 0x2bd (689 to 701), right after
     * vocabulary_loading_tip at 0x2b0. gaokao uses everyday_discriminate where cet4 uses
     * everyday_sentence, so equal positions do not mean equal roles across groups.
     */
    public static final int gaokao_ciku_download_tip2=0x7f0902b7;
    public static final int gaokao_everyday_discriminate=0x7f0902b5;
    public static final int gaokao_everyday_information=0x7f0902b6;
    public static final int gaokao_everyday_listener=0x7f0902b3;
    public static final int gaokao_everyday_scene=0x7f0902b2;
    public static final int gaokao_everyday_test=0x7f0902b4;
    public static final int gaokao_vocabulary1=0x7f0902b1;
    public static final int gaokao_vocabulary_loading=0x7f0902ba;
    public static final int gaokao_vocabulary_loading_fail=0x7f0902bc;
    public static final int gaokao_vocabulary_loading_over=0x7f0902bb;
    public static final int gaokao_vocabulary_loading_tip=0x7f0902bd;
    public static final int gaokao_vocabulary_tip1=0x7f0902b8;
    public static final int gaokao_vocabulary_tip2=0x7f0902b9;
    /**
     * getpwd is 0xbb (187). getpwd_fail (0xc7), getpwd_succ (0xc8) and getpwding (0xc9) are
     * consecutive, czmi takes 0xca, and getpwd_sure is at 0xce.
     */
    public static final int getpwd=0x7f0900bb;
    public static final int getpwd_fail=0x7f0900c7;
    public static final int getpwd_succ=0x7f0900c8;
    public static final int getpwd_sure=0x7f0900ce;
    public static final int getpwding=0x7f0900c9;
    public static final int allenia_reco=0x7f0901d6;
    /**
     * The fourteen hanyu_ constants fill 0xad to 0xba (173 to 186). They run from hanyu_modern
     * through the seven hanyu_table_ entries, which end with hanyu_table_zaozi at 0xba, just
     * before getpwd at 0xbb.
     */
    public static final int hanyu_csrc=0x7f0900b2;
    public static final int hanyu_define=0x7f0900b0;
    public static final int hanyu_example=0x7f0900b1;
    public static final int hanyu_gushi=0x7f0900b3;
    public static final int hanyu_modern=0x7f0900ad;
    public static final int hanyu_oldern=0x7f0900ae;
    public static final int hanyu_related=0x7f0900af;
    public static final int hanyu_table_bihua=0x7f0900b5;
    public static final int hanyu_table_bushou=0x7f0900b8;
    public static final int hanyu_table_fanti=0x7f0900b4;
    public static final int hanyu_table_jiegou=0x7f0900b9;
    public static final int hanyu_table_wubi=0x7f0900b7;
    public static final int hanyu_table_yiti=0x7f0900b6;
    public static final int hanyu_table_zaozi=0x7f0900ba;
    /**
     * The home screen strings run home_task 0x32 (50), home_hotword 0x33, home_hotword_latest
     * 0x34, home_hotword_title 0x35, hotword_title 0x36, in_english 0x37, hot_word_explain 0x38,
     * then the two share_app buttons at 0x39 and 0x3a.
     */
    public static final int home_hotword=0x7f090033;
    public static final int home_hotword_latest=0x7f090034;
    public static final int home_hotword_title=0x7f090035;
    public static final int home_share_app_cancel=0x7f09003a;
    public static final int home_share_app_sure=0x7f090039;
    public static final int home_task=0x7f090032;
    public static final int hot_requesting=0x7f09000e;
    public static final int hot_word_explain=0x7f090038;
    public static final int hotword_title=0x7f090036;
    public static final int hour=0x7f090136;
    /**
     * These twelve constants fill 0x30e to 0x319 (782 to 793), directly after the previous
     * twelve-member group that ends at 0x30d. Their loading strings sit at 0x316 to 0x319 in the
     * usual loading, over, fail, tip order.
     */
    public static final int ielts_ciku_download_tip2=0x7f090313;
    public static final int ielts_everyday_information=0x7f09030f;
    public static final int ielts_everyday_listener=0x7f090311;
    public static final int ielts_everyday_read=0x7f090312;
    public static final int ielts_everyday_sentence=0x7f090310;
    public static final int ielts_vocabulary1=0x7f09030e;
    public static final int ielts_vocabulary_loading=0x7f090316;
    public static final int ielts_vocabulary_loading_fail=0x7f090318;
    public static final int ielts_vocabulary_loading_over=0x7f090317;
    public static final int ielts_vocabulary_loading_tip=0x7f090319;
    public static final int ielts_vocabulary_tip1=0x7f090314;
    public static final int ielts_vocabulary_tip2=0x7f090315;
    public static final int import_file_title=0x7f090252;
    public static final int in_english=0x7f090037;
    public static final int init_ocr_data=0x7f09007a;
    /**
     * The eleven install_ciku_ states take 0x245 to 0x24f (581 to 591). In numeric order they are
     * init, ing, ing_tip, wait, succ, fail, stop, stop_succ, data_erro, memory_low and sd_full.
     */
    public static final int install_ciku_data_erro=0x7f09024d;
    public static final int install_ciku_fail=0x7f09024a;
    public static final int install_ciku_ing=0x7f090246;
    public static final int install_ciku_ing_tip=0x7f090247;
    public static final int install_ciku_init=0x7f090245;
    public static final int install_ciku_memory_low=0x7f09024e;
    public static final int install_ciku_sd_full=0x7f09024f;
    public static final int install_ciku_stop=0x7f09024b;
    public static final int install_ciku_stop_succ=0x7f09024c;
    public static final int install_ciku_succ=0x7f090249;
    public static final int install_ciku_wait=0x7f090248;
    public static final int is_dict_downLoading=0x7f0901f2;
    /**
     * The fifteen kaoyan_ constants fill 0x2d8 to 0x2e6 (728 to 742). The two read tips at 0x2e5
     * and 0x2e6 come after the loading four, so kaoyan_vocabulary_loading_tip (0x2e4) is not the
     * group's last entry.
     */
    public static final int kaoyan_ciku_download_tip2=0x7f0902de;
    public static final int kaoyan_everyday_information=0x7f0902dd;
    public static final int kaoyan_everyday_read=0x7f0902dc;
    public static final int kaoyan_everyday_scene=0x7f0902d9;
    public static final int kaoyan_everyday_translate=0x7f0902db;
    public static final int kaoyan_everyday_word=0x7f0902da;
    public static final int kaoyan_read_english_chinese_tip=0x7f0902e6;
    public static final int kaoyan_read_english_tip=0x7f0902e5;
    public static final int kaoyan_vocabulary1=0x7f0902d8;
    public static final int kaoyan_vocabulary_loading=0x7f0902e1;
    public static final int kaoyan_vocabulary_loading_fail=0x7f0902e3;
    public static final int kaoyan_vocabulary_loading_over=0x7f0902e2;
    public static final int kaoyan_vocabulary_loading_tip=0x7f0902e4;
    public static final int kaoyan_vocabulary_tip1=0x7f0902df;
    public static final int kaoyan_vocabulary_tip2=0x7f0902e0;
    public static final int last=0x7f09025a;
    public static final int list_full=0x7f09023e;
    public static final int load_tip=0x7f090220;
    public static final int login_account=0x7f090179;
    public static final int login_input_password=0x7f0900d8;
    public static final int login_input_username=0x7f0900d5;
    public static final int login_input_username_login=0x7f0900d6;
    public static final int login_tip01=0x7f0900f9;
    public static final int login_tip1=0x7f090169;
    public static final int login_tip2=0x7f09016a;
    public static final int look_detail=0x7f09025e;
    public static final int look_more_sentence=0x7f090079;
    /**
     * memo is 0xcf (207), far from the memo_addword run at 0x127 to 0x12b. Word operations
     * continue through the modify_familiar pair (0x12c, 0x12d), word_delete_confirmation (0x12e),
     * the delword pair and move_word at 0x131 to 0x134.
     */
    public static final int memo=0x7f0900cf;
    public static final int memo_addword=0x7f090127;
    public static final int memo_addword_default_success=0x7f09012a;
    public static final int memo_addword_fail=0x7f090128;
    public static final int memo_addword_repeat=0x7f09012b;
    public static final int memo_addword_success=0x7f090129;
    public static final int memo_category_add=0x7f0900ff;
    public static final int memo_category_newname=0x7f0900fd;
    public static final int memo_category_rename=0x7f0900fe;
    public static final int memo_delword_fail=0x7f090130;
    public static final int memo_delword_success=0x7f09012f;
    public static final int memo_modify_familiar_fail=0x7f09012d;
    public static final int memo_modify_familiar_success=0x7f09012c;
    public static final int mine=0x7f09033d;
    public static final int mine_searchword_gprs=0x7f0901d3;
    public static final int minute=0x7f090135;
    public static final int mistake=0x7f090062;
    public static final int month=0x7f090139;
    public static final int move_word=0x7f090131;
    public static final int move_word_fail=0x7f090133;
    public static final int move_word_repeat=0x7f090134;
    public static final int move_word_success=0x7f090132;
    public static final int net_change=0x7f090239;
    public static final int net_fail=0x7f090225;
    /**
     * The request and status strings sit at the bottom: no_network 0x7, net_requesting 0x8,
     * refreash_requesting 0x9, request_word 0xa, net_requesting_error 0xb, sound_requesting 0xc,
     * requesting_error 0xd, hot_requesting 0xe, requesting 0xf, sound_fail 0x10 and data_fail
     * 0x11.
     */
    public static final int net_requesting=0x7f090008;
    public static final int net_requesting_error=0x7f09000b;
    public static final int new_user_help=0x7f0901e1;
    public static final int night_moudle=0x7f0901d4;
    public static final int no=0x7f090013;
    public static final int no_camera=0x7f09007b;
    public static final int no_category=0x7f090157;
    public static final int no_category_tip=0x7f09010b;
    public static final int no_email_phonenumber_tip=0x7f0900f6;
    public static final int no_en_sound=0x7f090126;
    public static final int no_network=0x7f090007;
    /**
     * Each no_special_X is special_X plus 6. special_xiaoxue at 0x28c pairs with
     * no_special_xiaoxue at 0x292, and special_kaoyan at 0x291 pairs with 0x297. Both sets run
     * xiaoxue, chuzh, gaokao, cet4, cet6, kaoyan numerically, though they are declared
     * alphabetically.
     */
    public static final int no_special_cet4=0x7f090295;
    public static final int no_special_cet6=0x7f090296;
    public static final int no_special_chuzh=0x7f090293;
    public static final int no_special_gaokao=0x7f090294;
    public static final int no_special_kaoyan=0x7f090297;
    public static final int no_special_xiaoxue=0x7f090292;
    public static final int nohistory=0x7f090053;
    public static final int none_oauth=0x7f090199;
    public static final int not_find_word=0x7f09003e;
    public static final int notfound=0x7f09006d;
    public static final int notice_detail=0x7f090029;
    public static final int notice_home_link=0x7f090028;
    public static final int notify_chaci=0x7f0901cd;
    public static final int notify_prefix=0x7f090209;
    public static final int notify_recieve_msg=0x7f0901ce;
    public static final int notify_recieve_task=0x7f0901cf;
    public static final int notify_recieve_time=0x7f0901d0;
    public static final int notify_refix=0x7f09020a;
    public static final int notify_setting=0x7f0901da;
    public static final int notify_setting_title=0x7f0901de;
    public static final int notify_tip=0x7f09020b;
    public static final int novoicedata=0x7f090051;
    /**
     * The oauth strings run none_oauth 0x199 (409), oauth_out_of_data 0x19a, repeat_oauth 0x19b,
     * oauth_success 0x19c and oauth_fail 0x19d. The two share_weixin entries follow at 0x19e and
     * 0x19f.
     */
    public static final int oauth_fail=0x7f09019d;
    public static final int oauth_out_of_data=0x7f09019a;
    public static final int oauth_success=0x7f09019c;
    public static final int ocr_addword_success=0x7f090152;
    public static final int ocr_noscb=0x7f090153;
    public static final int offline_package_download=0x7f0901d1;
    public static final int ok=0x7f090015;
    public static final int ophrase=0x7f09005f;
    public static final int osentence=0x7f09005b;
    /**
     * other_login is 0x16c (364). Its three labels at 0x16d to 0x16f are each 3 below their _tip
     * partners at 0x170 to 0x172, and register_back (0x173) and other_login_fail (0x174) follow.
     * Pair label and tip by name.
     */
    public static final int other_login=0x7f09016c;
    public static final int other_login_fail=0x7f090174;
    public static final int other_login_qq=0x7f09016d;
    public static final int other_login_qq_tip=0x7f090170;
    public static final int other_login_renren=0x7f09016f;
    public static final int other_login_renren_tip=0x7f090172;
    public static final int other_login_sina=0x7f09016e;
    public static final int other_login_sina_tip=0x7f090171;
    public static final int parser_data=0x7f090076;
    public static final int parserdatafail=0x7f090052;
    public static final int password_label=0x7f0900d2;
    public static final int phone_hint=0x7f0900be;
    public static final int phone_tab=0x7f0900bc;
    public static final int phrase=0x7f09005e;
    public static final int ping_fen_cancel=0x7f09001e;
    public static final int ping_fen_no_market=0x7f09001f;
    public static final int ping_fen_ok=0x7f09001d;
    public static final int ping_fen_tip=0x7f09001c;
    public static final int please_input_email=0x7f0900e5;
    public static final int please_input_password=0x7f0900d9;
    public static final int please_input_username=0x7f0900d7;
    public static final int pronouce_text=0x7f0901e3;
    public static final int quit_confirmation=0x7f090018;
    public static final int quit_confirmation_down_tip=0x7f090019;
    public static final int recommend=0x7f09021d;
    public static final int refer_def=0x7f090058;
    public static final int refreash_requesting=0x7f090009;
    public static final int reg_no_password=0x7f0900f5;
    public static final int reg_no_username=0x7f0900f4;
    public static final int reg_password_hint=0x7f0900ea;
    public static final int reg_username_hint=0x7f0900e8;
    public static final int reg_username_hint_number=0x7f0900e9;
    /**
     * registerTip1 and registerTip2 are 0xd3 and 0xd4 (211, 212), while registerTip3 is 0xcd
     * (205). Suffix digits and numeric order disagree here, so nothing should rebuild a tip ID
     * from its number.
     */
    public static final int registerTip1=0x7f0900d3;
    public static final int registerTip2=0x7f0900d4;
    public static final int registerTip3=0x7f0900cd;
    public static final int register_back=0x7f090173;
    public static final int register_doing=0x7f0900ef;
    public static final int register_fail_tip=0x7f0900f2;
    public static final int register_fail_tip_net=0x7f0900f3;
    public static final int register_label=0x7f0900e0;
    public static final int register_label_email=0x7f0900e2;
    public static final int register_label_phone=0x7f0900e1;
    public static final int register_now=0x7f090168;
    public static final int register_success_tip=0x7f0900f0;
    public static final int register_success_tip_login=0x7f0900f1;
    public static final int repeat_oauth=0x7f09019b;
    public static final int request_data_fail=0x7f09025f;
    public static final int request_detail=0x7f09003c;
    public static final int request_detail_fail=0x7f09003d;
    public static final int request_detail_fromnet=0x7f09003b;
    public static final int request_word=0x7f09000a;
    public static final int requesting=0x7f09000f;
    public static final int requesting_error=0x7f09000d;
    /**
     * The scb_ display options run familiar 0x146, star 0x147, not_star 0x148, sound_am 0x149,
     * sound_en 0x14a, sound_male 0x14b, sound_female 0x14c, show_title 0x14d, show_content 0x14e,
     * show_pron 0x14f and search_hint 0x150.
     */
    public static final int scb_familiar_label=0x7f090146;
    public static final int scb_no_word_tip1=0x7f090158;
    public static final int scb_no_word_tip2=0x7f090159;
    public static final int scb_no_word_tip3=0x7f09015a;
    public static final int scb_not_star_label=0x7f090148;
    public static final int scb_rename=0x7f0900fa;
    public static final int scb_search_hint=0x7f090150;
    public static final int scb_show_content=0x7f09014e;
    public static final int scb_show_pron=0x7f09014f;
    public static final int scb_show_title=0x7f09014d;
    public static final int scb_sound_am=0x7f090149;
    public static final int scb_sound_en=0x7f09014a;
    public static final int scb_sound_female=0x7f09014c;
    public static final int scb_sound_male=0x7f09014b;
    public static final int scb_star_label=0x7f090147;
    /**
     * scb_sync is 0x116 and scb_sync_title 0x117. Each scb_sync_down_X lies 6 above its
     * scb_sync_up_X: up 0x118 to down 0x11e, up_tip 0x119 to 0x11f, and so on up to up_fail 0x11d
     * and down_fail 0x123.
     */
    public static final int scb_sync=0x7f090116;
    public static final int scb_sync_down=0x7f09011e;
    public static final int scb_sync_down_fail=0x7f090123;
    public static final int scb_sync_down_ing=0x7f090121;
    public static final int scb_sync_down_succ=0x7f090122;
    public static final int scb_sync_down_time=0x7f090120;
    public static final int scb_sync_down_tip=0x7f09011f;
    public static final int scb_sync_title=0x7f090117;
    public static final int scb_sync_up=0x7f090118;
    public static final int scb_sync_up_fail=0x7f09011d;
    public static final int scb_sync_up_ing=0x7f09011b;
    public static final int scb_sync_up_succ=0x7f09011c;
    public static final int scb_sync_up_time=0x7f09011a;
    public static final int scb_sync_up_tip=0x7f090119;
    /**
     * scb_word_loading, _over, _fail and _tip are 0x15b to 0x15e (347 to 350). They keep the
     * loading, over, fail, tip order the exam groups use, so one status mapping shape fits all of
     * them.
     */
    public static final int scb_word_loading=0x7f09015b;
    public static final int scb_word_loading_fail=0x7f09015d;
    public static final int scb_word_loading_over=0x7f09015c;
    public static final int scb_word_loading_tip=0x7f09015e;
    /**
     * The floating-window strings run search_floatwindow_notify_tip 0x36c, click_to_start 0x36d,
     * click_to_resume 0x36e, then these two screenpointer entries at 0x36f and 0x370. discovery
     * follows at 0x371.
     */
    public static final int screenpointer_floatwindow_click_to_pause=0x7f09036f;
    public static final int screenpointer_floatwindow_click_to_resume=0x7f090370;
    public static final int sdcard_none=0x7f09023d;
    public static final int sdk_more_dict_tip=0x7f0903a5;
    public static final int sdk_recommned=0x7f090214;
    public static final int search_floatwindow_click_to_resume=0x7f09036e;
    public static final int search_floatwindow_click_to_start=0x7f09036d;
    public static final int search_floatwindow_notify_tip=0x7f09036c;
    public static final int searchboxHint=0x7f090042;
    public static final int select_file_null=0x7f090257;
    public static final int self_title=0x7f090187;
    public static final int send_feedback_fail=0x7f0901f1;
    public static final int send_feedback_ing=0x7f0901ef;
    public static final int send_feedback_success=0x7f0901f0;
    public static final int sentence=0x7f09005a;
    public static final int set_about=0x7f0901e4;
    public static final int set_check_update_error=0x7f0901f8;
    public static final int set_default_scb_succ=0x7f090124;
    public static final int set_feedback=0x7f0901dd;
    public static final int set_help=0x7f0901e0;
    public static final int set_share=0x7f0901d8;
    public static final int set_update=0x7f0901d9;
    public static final int setting=0x7f0901cb;
    public static final int setting_clearing_tip=0x7f090213;
    public static final int setting_clipboard_search_tip=0x7f0901d5;
    public static final int setting_data_move_to_sdcard=0x7f0901d2;
    public static final int setting_data_move_to_sdcard_tip_btn=0x7f09020f;
    public static final int setting_data_move_to_sdcard_tip_moving=0x7f090211;
    public static final int setting_data_move_to_sdcard_tip_nodata=0x7f090212;
    public static final int setting_data_move_to_sdcard_tip_size=0x7f09020e;
    public static final int setting_data_move_to_sdcard_tip_warning=0x7f090210;
    public static final int setting_time=0x7f0901c8;
    public static final int setting_tip=0x7f090283;
    /**
     * share is 0x1e6 (486), between copy_right at 0x1e5 and tell_friend_tip at 0x1e7. The
     * share_by_ family sits at 0x1a5 to 0x1ab, and most other share_ entries fall between 0x184
     * and 0x198.
     */
    public static final int share=0x7f0901e6;
    public static final int share_Qzone=0x7f09018d;
    public static final int share_by_bluetooth=0x7f09023b;
    public static final int share_by_qq=0x7f0901a8;
    public static final int share_by_qzone=0x7f0901a9;
    public static final int share_by_sina_weibo=0x7f0901aa;
    public static final int share_by_sms=0x7f0901ab;
    public static final int share_by_title=0x7f0901a5;
    public static final int share_by_weixin=0x7f0901a6;
    public static final int share_by_weixin_friends=0x7f0901a7;
    public static final int share_content_empty=0x7f090198;
    public static final int share_count=0x7f090186;
    public static final int share_daily=0x7f0901a3;
    public static final int share_daily_sen=0x7f0901a4;
    public static final int share_email=0x7f090191;
    public static final int share_fail=0x7f090195;
    public static final int share_friend_method=0x7f09006e;
    public static final int share_hint=0x7f090189;
    public static final int share_method=0x7f090196;
    public static final int share_none_oauth=0x7f090197;
    public static final int share_other=0x7f090188;
    public static final int share_renren=0x7f09018a;
    /**
     * share_scb is 0x15f (351), and share_scb_tip1 to tip6 follow at 0x160 to 0x165, so tipN
     * equals 0x15f plus N. share_scb_continue (0x166) and share_scb_iknow (0x167) close the run
     * before register_now at 0x168.
     */
    public static final int share_scb=0x7f09015f;
    public static final int share_scb_continue=0x7f090166;
    public static final int share_scb_iknow=0x7f090167;
    public static final int share_scb_tip1=0x7f090160;
    public static final int share_scb_tip2=0x7f090161;
    public static final int share_scb_tip3=0x7f090162;
    public static final int share_scb_tip4=0x7f090163;
    public static final int share_scb_tip5=0x7f090164;
    public static final int share_scb_tip6=0x7f090165;
    public static final int share_set=0x7f090184;
    public static final int share_sina=0x7f09018b;
    public static final int share_sms=0x7f09018f;
    public static final int share_start=0x7f090192;
    public static final int share_submit=0x7f09018c;
    public static final int share_success=0x7f090193;
    public static final int share_tengxun=0x7f09018e;
    public static final int share_title=0x7f090185;
    public static final int share_weixin=0x7f090190;
    public static final int share_weixin_api=0x7f09019f;
    public static final int share_weixin_none=0x7f09019e;
    public static final int sharefile_null=0x7f090240;
    public static final int sharing=0x7f090194;
    public static final int show_paraphrase=0x7f09004c;
    public static final int show_pronounce=0x7f09004b;
    public static final int shuangjie_def=0x7f090055;
    /**
     * These thirteen constants span 0x327 to 0x333 (807 to 819), after the previous
     * thirteen-member group ends at 0x326. The next entry, float_no_root_tip at 0x334, begins a
     * separate run.
     */
    public static final int shwu_ciku_download_tip2=0x7f09032d;
    public static final int shwu_everyday_information=0x7f09032c;
    public static final int shwu_everyday_kouyu=0x7f09032b;
    public static final int shwu_everyday_listener=0x7f090329;
    public static final int shwu_everyday_sentence=0x7f090328;
    public static final int shwu_everyday_write=0x7f09032a;
    public static final int shwu_vocabulary1=0x7f090327;
    public static final int shwu_vocabulary_loading=0x7f090330;
    public static final int shwu_vocabulary_loading_fail=0x7f090332;
    public static final int shwu_vocabulary_loading_over=0x7f090331;
    public static final int shwu_vocabulary_loading_tip=0x7f090333;
    public static final int shwu_vocabulary_tip1=0x7f09032e;
    public static final int shwu_vocabulary_tip2=0x7f09032f;
    /**
     * The sign_in_ strings are failed_tip 0xeb, failed_tip_net 0xec, success_tip 0xed and doing
     * 0xee. The register_ result strings continue at 0xef to 0xf3.
     */
    public static final int sign_in_doing=0x7f0900ee;
    public static final int sign_in_failed_tip=0x7f0900eb;
    public static final int sign_in_failed_tip_net=0x7f0900ec;
    public static final int sign_in_label=0x7f0900e3;
    public static final int sign_in_success_tip=0x7f0900ed;
    public static final int size=0x7f090223;
    /**
     * The sort labels come in pairs from 0x13d to 0x144: Date, then Letter, Familiar and Star,
     * each as 1 and 2. sortByRandom is the single entry at 0x145 (325). The list sorting labels
     * byyuanxu, byaz, bysuiji and sortTip are separate resources at 0x261 to 0x264.
     */
    public static final int sortByDate1=0x7f09013d;
    public static final int sortByDate2=0x7f09013e;
    public static final int sortByFamiliar1=0x7f090141;
    public static final int sortByFamiliar2=0x7f090142;
    public static final int sortByLetter1=0x7f09013f;
    public static final int sortByLetter2=0x7f090140;
    public static final int sortByRandom=0x7f090145;
    public static final int sortByStar1=0x7f090143;
    public static final int sortByStar2=0x7f090144;
    public static final int sortTip=0x7f090264;
    /**
     * The sound_set_ entries take 0x215 to 0x21c. In numeric order they are sound_set, title, en,
     * am, loading_tip, loading_succ, loading and tip, so loading_succ is numbered below loading.
     */
    public static final int sound_fail=0x7f090010;
    public static final int sound_requesting=0x7f09000c;
    public static final int sound_set=0x7f090215;
    public static final int sound_set_am=0x7f090218;
    public static final int sound_set_en=0x7f090217;
    public static final int sound_set_loading=0x7f09021b;
    public static final int sound_set_loading_succ=0x7f09021a;
    public static final int sound_set_loading_tip=0x7f090219;
    public static final int sound_set_tip=0x7f09021c;
    public static final int sound_set_title=0x7f090216;
    /**
     * The six special_ exam constants run 0x28c to 0x291 (652 to 657). special_gaiyao (0x289),
     * special_favorite (0x28a) and special_gaiyao2 (0x28b) come just before them, so indexing from
     * 0x289 would pick up unrelated entries.
     */
    public static final int special_cet4=0x7f09028f;
    public static final int special_cet6=0x7f090290;
    public static final int special_chuzh=0x7f09028d;
    public static final int special_derivative=0x7f09008d;
    public static final int special_favorite=0x7f09028a;
    public static final int special_gaiyao=0x7f090289;
    public static final int special_gaiyao2=0x7f09028b;
    public static final int special_gaokao=0x7f09028e;
    public static final int special_kaoyan=0x7f090291;
    public static final int special_pianhao_tip=0x7f090088;
    public static final int special_xiaoxue=0x7f09028c;
    public static final int special_xiaxue_ketang=0x7f090089;
    public static final int special_xiaxue_phrase=0x7f09008a;
    public static final int special_xiaxue_sentence=0x7f09008b;
    /**
     * The specialcet_ entries fill 0x8c to 0xa2 (140 to 162), except that 0x8d belongs to
     * special_derivative. The twelve specialcet_kptj_ variants take 0x97 to 0xa2 after the base
     * kptj at 0x96.
     */
    public static final int specialcet_chqj=0x7f09008e;
    public static final int specialcet_ckcz=0x7f090092;
    public static final int specialcet_cybx=0x7f090094;
    public static final int specialcet_ggxl=0x7f090091;
    public static final int specialcet_idiom=0x7f09008c;
    public static final int specialcet_jdlj=0x7f09008f;
    public static final int specialcet_kdfx=0x7f090093;
    public static final int specialcet_kptj=0x7f090096;
    public static final int specialcet_kptj_bl=0x7f0900a1;
    public static final int specialcet_kptj_cloze=0x7f090098;
    public static final int specialcet_kptj_cs=0x7f0900a0;
    public static final int specialcet_kptj_danxuan=0x7f09009e;
    public static final int specialcet_kptj_duanwen=0x7f09009d;
    public static final int specialcet_kptj_fb=0x7f0900a2;
    public static final int specialcet_kptj_listening=0x7f09009a;
    public static final int specialcet_kptj_pinxie=0x7f09009c;
    public static final int specialcet_kptj_reading=0x7f090099;
    public static final int specialcet_kptj_sm=0x7f090097;
    public static final int specialcet_kptj_translation=0x7f09009b;
    public static final int specialcet_kptj_tx=0x7f09009f;
    public static final int specialcet_xzlc=0x7f090095;
    public static final int specialcet_ztlj=0x7f090090;
    /**
     * star_level_title is 0x6f (111) and star_level_tip 0x70. star_level1 to star_level5 take 0x71
     * to 0x75, so levelN equals 0x70 plus N: level3 is 0x73. A rating widget maps its value
     * through a five-element table of these constants.
     */
    public static final int star_level1=0x7f090071;
    public static final int star_level2=0x7f090072;
    public static final int star_level3=0x7f090073;
    public static final int star_level4=0x7f090074;
    public static final int star_level5=0x7f090075;
    public static final int star_level_tip=0x7f090070;
    public static final int star_level_title=0x7f09006f;
    /**
     * The file import strings run 0x250 to 0x259: file_select, choose_file_tip, import_file_title,
     * explore_file_tip, start_import_file, its tip, success, select_file_null, fail_select_file
     * and fail_import_file_tip. last (0x25a) and first (0x25b) follow.
     */
    public static final int start_import_file=0x7f090254;
    public static final int start_import_file_tip=0x7f090255;
    public static final int start_voice=0x7f09004f;
    public static final int state_task_completed=0x7f090208;
    public static final int state_task_none_complete=0x7f090207;
    public static final int storage_manage=0x7f0901db;
    /**
     * The string_ prefixed entries occupy 0x33e to 0x36b (830 to 875), starting right after mine
     * at 0x33d. Their declarations are alphabetical, but numerically the profile fields 0x34e to
     * 0x355 precede string_mine_profile at 0x356.
     */
    public static final int string_copy_search_summery=0x7f09034a;
    public static final int string_copy_search_title=0x7f090349;
    public static final int string_dict_search_float_window_summery1=0x7f090345;
    public static final int string_dict_search_float_window_summery2=0x7f090346;
    public static final int string_dict_search_float_window_title=0x7f090347;
    public static final int string_mine_center=0x7f09033e;
    public static final int string_mine_dict_auth=0x7f090341;
    public static final int string_mine_dict_help=0x7f09034d;
    public static final int string_mine_dicts_active_date=0x7f09035e;
    public static final int string_mine_favorite=0x7f090340;
    public static final int string_mine_friend_tip=0x7f090367;
    public static final int string_mine_logout_tip=0x7f090358;
    public static final int string_mine_logouting=0x7f090357;
    /**
     * The string_mine_msg_ entries are input_hint 0x35f, title 0x360, list_header 0x361, send
     * 0x362, sending 0x363, succ 0x364, failed 0x365 and send_empty_tip 0x366. A send flow maps
     * its states to these one by one.
     */
    public static final int string_mine_msg_input_hint=0x7f09035f;
    public static final int string_mine_msg_list_header=0x7f090361;
    public static final int string_mine_msg_send=0x7f090362;
    public static final int string_mine_msg_send_empty_tip=0x7f090366;
    public static final int string_mine_msg_send_failed=0x7f090365;
    public static final int string_mine_msg_send_succ=0x7f090364;
    public static final int string_mine_msg_sending=0x7f090363;
    public static final int string_mine_msg_title=0x7f090360;
    public static final int string_mine_own_dicts=0x7f090359;
    public static final int string_mine_own_dicts_empty_tip=0x7f09035b;
    public static final int string_mine_own_dicts_tip=0x7f09035c;
    public static final int string_mine_own_dicts_user=0x7f09035a;
    public static final int string_mine_own_more_dicts=0x7f09035d;
    public static final int string_mine_profile=0x7f090356;
    public static final int string_mine_push_msg=0x7f090343;
    public static final int string_mine_root_dialog_cancel=0x7f09036a;
    public static final int string_mine_root_dialog_content=0x7f090368;
    public static final int string_mine_root_dialog_sure=0x7f09036b;
    public static final int string_mine_root_dialog_tip=0x7f090369;
    public static final int string_mine_search_help=0x7f090344;
    public static final int string_mine_task=0x7f090342;
    public static final int string_mine_unlogin=0x7f09033f;
    public static final int string_profile_bind=0x7f090353;
    public static final int string_profile_cancel_bind=0x7f090354;
    public static final int string_profile_email=0x7f09034f;
    public static final int string_profile_logout=0x7f090352;
    public static final int string_profile_modify_password=0x7f090351;
    public static final int string_profile_name=0x7f09034e;
    public static final int string_profile_phone=0x7f090350;
    public static final int string_profile_user_id=0x7f090355;
    public static final int string_quick_search_title=0x7f090348;
    public static final int string_screen_shot_summery=0x7f09034c;
    public static final int string_screen_shot_title=0x7f09034b;
    public static final int study_task=0x7f0901d7;
    public static final int success_import_file_tip=0x7f090256;
    /**
     * sure_choose is 0x274 (628). It sits inside the title_favorite_ block, after top at 0x273 and
     * before ignore at 0x275. That block ends with zc at 0x282, and setting_tip follows at 0x283.
     */
    public static final int sure_choose=0x7f090274;
    public static final int symbol_am=0x7f090078;
    public static final int symbol_en=0x7f090077;
    public static final int sync_fail=0x7f090156;
    public static final int sync_success=0x7f090155;
    public static final int sync_tip=0x7f090115;
    public static final int syncing=0x7f090154;
    public static final int synctime=0x7f090111;
    public static final int synonym=0x7f090064;
    public static final int synonym_antonym=0x7f090066;
    public static final int system_no_update=0x7f0901f7;
    /**
     * taskTip01 to taskTip05 are 0x43 to 0x47 (67 to 71), so taskTipNN equals 0x42 plus NN. 0x42
     * itself is searchboxHint, and 0x48 begins ciku_download_tip.
     */
    public static final int taskTip01=0x7f090043;
    public static final int taskTip02=0x7f090044;
    public static final int taskTip03=0x7f090045;
    public static final int taskTip04=0x7f090046;
    public static final int taskTip05=0x7f090047;
    public static final int task_manage=0x7f0901df;
    public static final int tell_friend_method=0x7f0901e8;
    public static final int tell_friend_tip=0x7f0901e7;
    public static final int tip_content_back=0x7f0901b0;
    public static final int tip_content_front=0x7f0901af;
    public static final int tip_task=0x7f090205;
    public static final int tip_task_complete=0x7f090206;
    public static final int tips=0x7f090014;
    public static final int title_favorite=0x7f090272;
    public static final int title_favorite_cet4=0x7f09027c;
    public static final int title_favorite_cet6=0x7f09027d;
    public static final int title_favorite_cz=0x7f09027a;
    public static final int title_favorite_dialog=0x7f090276;
    public static final int title_favorite_dict=0x7f090277;
    public static final int title_favorite_dict_s=0x7f090278;
    public static final int title_favorite_gkao=0x7f09027b;
    public static final int title_favorite_ignore=0x7f090275;
    public static final int title_favorite_kyan=0x7f09027e;
    public static final int title_favorite_sw=0x7f090281;
    public static final int title_favorite_tf=0x7f09027f;
    public static final int title_favorite_top=0x7f090273;
    public static final int title_favorite_xx=0x7f090279;
    public static final int title_favorite_ys=0x7f090280;
    public static final int title_favorite_zc=0x7f090282;
    public static final int today=0x7f09013b;
    /**
     * These twelve constants fill 0x302 to 0x30d (770 to 781), directly after
     * chuzh_vocabulary_loading_tip at 0x301. This group has no everyday_scene or everyday_test,
     * which is why it is one shorter than the thirteen-member groups.
     */
    public static final int toefl_ciku_download_tip2=0x7f090307;
    public static final int toefl_everyday_information=0x7f090303;
    public static final int toefl_everyday_listener=0x7f090305;
    public static final int toefl_everyday_read=0x7f090306;
    public static final int toefl_everyday_sentence=0x7f090304;
    public static final int toefl_vocabulary1=0x7f090302;
    public static final int toefl_vocabulary_loading=0x7f09030a;
    public static final int toefl_vocabulary_loading_fail=0x7f09030c;
    public static final int toefl_vocabulary_loading_over=0x7f09030b;
    public static final int toefl_vocabulary_loading_tip=0x7f09030d;
    public static final int toefl_vocabulary_tip1=0x7f090308;
    public static final int toefl_vocabulary_tip2=0x7f090309;
    public static final int transform=0x7f090063;
    /**
     * The translate strings span 0x1ac to 0x1c3 (428 to 451). They run translation, the two hints,
     * tip_content_front and back, translating, ok, err, the copy pair, then the trslate_ entries
     * up to trslate_camera_tip_recgonizing at 0x1c3.
     */
    public static final int translateInHint=0x7f0901ad;
    public static final int translateOutHint=0x7f0901ae;
    public static final int translate_err=0x7f0901b3;
    public static final int translate_ok=0x7f0901b2;
    public static final int translating=0x7f0901b1;
    public static final int translation=0x7f0901ac;
    public static final int trslate_camera_back=0x7f0901bd;
    public static final int trslate_camera_focus_tip=0x7f0901c0;
    public static final int trslate_camera_retake=0x7f0901be;
    public static final int trslate_camera_tip_recgonizing=0x7f0901c3;
    public static final int trslate_camera_use_tip=0x7f0901bf;
    public static final int trslate_edit_tip=0x7f0901b6;
    public static final int trslate_pop_copy=0x7f0901b7;
    public static final int trslate_pop_del=0x7f0901b8;
    public static final int trslate_pop_share=0x7f0901b9;
    public static final int trslate_tip_add_more=0x7f0901c1;
    public static final int trslate_tip_add_more_failed=0x7f0901c2;
    public static final int trslate_unit_compare=0x7f0901bb;
    public static final int trslate_unit_read_translated=0x7f0901bc;
    /**
     * trslate_unit_try_again is 0x1ba, numbered before compare (0x1bb) and read_translated
     * (0x1bc), although it is declared after both. The camera entries follow from 0x1bd.
     */
    public static final int trslate_unit_try_again=0x7f0901ba;
    public static final int uncheck_agreement=0x7f0900e7;
    public static final int update_content=0x7f09002b;
    public static final int update_now=0x7f090017;
    public static final int update_tip01=0x7f09002c;
    public static final int update_tip02=0x7f09002d;
    public static final int username_error=0x7f0900df;
    public static final int username_label=0x7f0900d1;
    public static final int username_null=0x7f0900dc;
    public static final int version=0x7f0901cc;
    public static final int vocabulary=0x7f090060;
    public static final int vocabulary_category_title=0x7f0903a6;
    /**
     * The generic vocabulary_loading, _over, _fail and _tip are 0x2ad to 0x2b0 (685 to 688).
     * vocabulary_tip1 at 0x2ac comes first, and gaokao_vocabulary1 starts at 0x2b1.
     */
    public static final int vocabulary_loading=0x7f0902ad;
    public static final int vocabulary_loading_fail=0x7f0902af;
    public static final int vocabulary_loading_over=0x7f0902ae;
    public static final int vocabulary_loading_tip=0x7f0902b0;
    /**
     * The vocabulary_play_ options are sort_order 0x268, random_order 0x269, gap_1 to gap_3 at
     * 0x26a to 0x26c, delay_def 0x26d and auto_sound 0x26e. The vocabulary_sync trio sits just
     * below at 0x265 to 0x267.
     */
    public static final int vocabulary_play_auto_sound=0x7f09026e;
    public static final int vocabulary_play_delay_def=0x7f09026d;
    public static final int vocabulary_play_gap_1=0x7f09026a;
    public static final int vocabulary_play_gap_2=0x7f09026b;
    public static final int vocabulary_play_gap_3=0x7f09026c;
    public static final int vocabulary_play_random_order=0x7f090269;
    public static final int vocabulary_play_sort_order=0x7f090268;
    public static final int vocabulary_sync=0x7f090265;
    public static final int vocabulary_sync_fail=0x7f090267;
    public static final int vocabulary_sync_success=0x7f090266;
    public static final int vocabulary_tip1=0x7f0902ac;
    public static final int voice=0x7f090050;
    public static final int voice_msg=0x7f09004e;
    public static final int welcome_center=0x7f0901ca;
    public static final int welcome_prefix=0x7f0901c9;
    public static final int wordDetail=0x7f09006c;
    /**
     * The word_chart_ entries run pos 0xa5, sense 0xa6, toast_tip 0xa7 and from 0xa8. They are
     * followed by word_def_hanying and word_def_hanyu (0xa9, 0xaa), then wordlable_hanying and
     * wordlable_hanyu (0xab, 0xac).
     */
    public static final int word_chart_from=0x7f0900a8;
    public static final int word_chart_pos=0x7f0900a5;
    public static final int word_chart_sense=0x7f0900a6;
    public static final int word_chart_toast_tip=0x7f0900a7;
    public static final int word_def_hanying=0x7f0900a9;
    public static final int word_def_hanyu=0x7f0900aa;
    public static final int word_delete_confirmation=0x7f09012e;
    public static final int word_etyma=0x7f0900a3;
    public static final int word_etyma_tip=0x7f0900a4;
    public static final int word_exist=0x7f090114;
    public static final int word_num_before=0x7f090113;
    public static final int word_review=0x7f09025c;
    public static final int word_segment=0x7f09007f;
    public static final int wordlable_cizu=0x7f09005d;
    public static final int wordlable_define=0x7f090054;
    public static final int wordlable_hanying=0x7f0900ab;
    public static final int wordlable_hanyu=0x7f0900ac;
    /**
     * The word detail labels form a long run from wordlable_define at 0x54 (84) to
     * star_level_title at 0x6f (111). It mixes prefixes, for example sentence at 0x5a, synonym at
     * 0x64 and wordDetail at 0x6c.
     */
    public static final int wordlable_jiangjie=0x7f090061;
    /**
     * wordlable_jingpin is 0x80 (128), and its seven variants take 0x81 to 0x87. word_segment
     * holds 0x7f, the entry just before, and special_pianhao_tip continues at 0x88.
     */
    public static final int wordlable_jingpin=0x7f090080;
    public static final int wordlable_jingpin_define=0x7f090085;
    public static final int wordlable_jingpin_detail=0x7f090083;
    public static final int wordlable_jingpin_download=0x7f090087;
    public static final int wordlable_jingpin_more=0x7f090086;
    public static final int wordlable_jingpin_tip=0x7f090081;
    public static final int wordlable_jingpin_title=0x7f090082;
    public static final int wordlable_jingpin_zhaizi=0x7f090084;
    public static final int wordlable_more=0x7f09006a;
    public static final int wordlable_sentence=0x7f090059;
    public static final int wordusage=0x7f090068;
    public static final int worddiff=0x7f090069;
    /**
     * The twelve xiaoxue_ constants take 0x2e8 to 0x2f3 (744 to 755), after explain at 0x2e7. This
     * group has everyday_card where other groups have everyday_test or everyday_information, so
     * equal offsets across groups do not mean the same string.
     */
    public static final int xiaoxue_ciku_download_tip2=0x7f0902ed;
    public static final int xiaoxue_everyday_card=0x7f0902eb;
    public static final int xiaoxue_everyday_listener=0x7f0902ea;
    public static final int xiaoxue_everyday_scene=0x7f0902ec;
    public static final int xiaoxue_everyday_sentence=0x7f0902e9;
    public static final int xiaoxue_vocabulary1=0x7f0902e8;
    public static final int xiaoxue_vocabulary_loading=0x7f0902f0;
    public static final int xiaoxue_vocabulary_loading_fail=0x7f0902f2;
    public static final int xiaoxue_vocabulary_loading_over=0x7f0902f1;
    public static final int xiaoxue_vocabulary_loading_tip=0x7f0902f3;
    public static final int xiaoxue_vocabulary_tip1=0x7f0902ee;
    public static final int xiaoxue_vocabulary_tip2=0x7f0902ef;
    /**
     * year is 0x13a (314), inside the time-unit run with month at 0x139 and today at 0x13b. yes,
     * declared next, is 0x12 (18), so neighbours in the declarations can be far apart in number.
     */
    public static final int year=0x7f09013a;
    public static final int yes=0x7f090012;
    /**
     * The zhich_ group spans 0x31a to 0x326 (794 to 806), thirteen constants after the
     * twelve-member group ending at 0x319. Its members are the last fields declared in the class,
     * while the highest entry index overall belongs to book_list_tip.
     */
    public static final int zhich_ciku_download_tip2=0x7f090320;
    public static final int zhich_everyday_information=0x7f09031f;
    public static final int zhich_everyday_kouyu=0x7f09031e;
    public static final int zhich_everyday_listener=0x7f09031c;
    public static final int zhich_everyday_read=0x7f09031d;
    public static final int zhich_everyday_sentence=0x7f09031b;
    public static final int zhich_vocabulary1=0x7f09031a;
    public static final int zhich_vocabulary_loading=0x7f090323;
    public static final int zhich_vocabulary_loading_fail=0x7f090325;
    public static final int zhich_vocabulary_loading_over=0x7f090324;
    public static final int zhich_vocabulary_loading_tip=0x7f090326;
    public static final int zhich_vocabulary_tip1=0x7f090321;
    public static final int zhich_vocabulary_tip2=0x7f090322;
}
