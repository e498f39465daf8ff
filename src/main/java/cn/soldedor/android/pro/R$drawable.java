/*
 * Holds the integer ids that the Android resource system assigns to the app's drawable resources,
 * with one public static final int per drawable name. The values are of the kind passed to calls
 * such as Resources.getDrawable or View.setBackgroundResource, which look the id up in the
 * packaged resource table. The class has no methods and no mutable state. Every field is a
 * compile-time constant, so the Java compiler copies its value into each class that reads it
 * rather than reading this class at run time.
 */
package cn.soldedor.android.pro;

/**
 * Each value follows the Android resource id layout: the top byte is the package (0x7F for the app
 * itself), the next byte is the resource type, and the low 16 bits are the entry index within that
 * type. The first value, 2130837504, is 0x7F020000, so this class covers type 0x02, entry 0. Each
 * field name has to match a drawable resource name exactly, because the lookup table is keyed by
 * these ids and not by the Java names.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the class, at entry 0. The values here span from 2130837504 up
     * to 2130837972 (0x7F0201D4, entry 468). Most lines rise by one in the order the names appear,
     * so the next two are 2130837505 and 2130837506.
     */
    public static final int about_title = 2130837504;
    public static final int animation_db_update = 2130837505;
    public static final int app_icon = 2130837506;
    /**
     * This value breaks the run. It sits between app_icon at 2130837506 and btn_add_scb at
     * 2130837507, yet it holds 2130837963, which is entry 459 (2130837963 − 2130837504 = 459, or
     * 0x1CB). A field's position in the file therefore never gives its id; only the literal on its
     * own line does.
     */
    public static final int bottomtab_default = 2130837963;
    public static final int btn_add_scb = 2130837507;
    public static final int btn_arrow_right = 2130837508;
    public static final int btn_before_word = 2130837509;
    public static final int btn_collapse = 2130837510;
    public static final int btn_collapse_foot = 2130837511;
    public static final int btn_collapseall = 2130837512;
    public static final int btn_dict_camera_addscb = 2130837513;
    public static final int btn_dict_camera_sound = 2130837514;
    public static final int btn_dict_camera_unlock = 2130837515;
    /**
     * Worked decode: 2130837516 − 2130837504 = 12, so this is 0x7F02000C, entry 0x0C of the
     * drawable type. Code that needs the entry index can mask the id with 0xFFFF and get 12.
     */
    public static final int btn_expand = 2130837516;
    public static final int btn_expandall = 2130837517;
    public static final int btn_fav_dia_confirm = 2130837518;
    public static final int btn_import_file_bg = 2130837519;
    public static final int btn_lookmore_bg = 2130837520;
    public static final int btn_lookmore_bg2 = 2130837521;
    public static final int btn_next_word = 2130837522;
    public static final int btn_register = 2130837523;
    public static final int camera_arrow_left = 2130837524;
    public static final int camera_arrow_right = 2130837525;
    public static final int camera_result_bg = 2130837526;
    public static final int camera_selectview_bg = 2130837527;
    public static final int cancle_horizol = 2130837528;
    public static final int cancle_vertical = 2130837529;
    public static final int certification = 2130837530;
    public static final int checkbox_choose_delete = 2130837531;
    public static final int checkbox_choose_select = 2130837532;
    public static final int checkbox_choose_visible = 2130837533;
    public static final int ciku_down_pressed = 2130837534;
    public static final int ciku_item_bg = 2130837535;
    public static final int clipboard_search_close = 2130837536;
    public static final int clipboard_search_more = 2130837537;
    public static final int close = 2130837538;
    public static final int copyright = 2130837539;
    public static final int cross = 2130837540;
    public static final int daily_analyse_bg = 2130837541;
    public static final int daily_card_bg = 2130837542;
    public static final int daily_exercise_bg = 2130837543;
    public static final int daily_information_bg = 2130837544;
    public static final int daily_kouyu_bg = 2130837545;
    public static final int daily_listen_bg = 2130837546;
    public static final int daily_reading_bg = 2130837547;
    public static final int daily_scene_bg = 2130837548;
    public static final int daily_sentence_bg = 2130837549;
    public static final int daily_tag_new = 2130837550;
    public static final int daily_tag_readed = 2130837551;
    public static final int daily_trslate_bg = 2130837552;
    public static final int daily_word_bg = 2130837553;
    public static final int daily_write_bg = 2130837554;
    public static final int database_update_bg = 2130837555;
    public static final int dia_bg = 2130837556;
    /**
     * This is another out-of-run value. 2130837965 is entry 461, and it lies between
     * dialog_default's neighbours at 2130837556 and 2130837557 in the file.
     */
    public static final int dialog_default = 2130837965;
    public static final int dictionary_center_download_progress = 2130837557;
    /**
     * The value 2130837561 appears above dl_bg at 2130837558, so values in this stretch are not in
     * line order. The three dl_ fields take 558 to 560, and download_tip_bg takes 562. Reordering
     * these lines changes nothing, because each field carries its own literal.
     */
    public static final int down = 2130837561;
    public static final int download_tip_bg = 2130837562;
    public static final int dl_bg = 2130837558;
    public static final int dl_progress = 2130837559;
    public static final int dl_progressbar = 2130837560;
    public static final int edit_bg = 2130837563;
    public static final int edit_bg_down = 2130837564;
    public static final int edit_bg_pressed = 2130837565;
    public static final int email = 2130837566;
    public static final int email_tab_n = 2130837567;
    public static final int everyday_english_bg = 2130837568;
    public static final int fav_check_bt = 2130837569;
    public static final int fav_dia_dismiss_ic = 2130837570;
    public static final int fav_dia_im1 = 2130837571;
    public static final int fav_dia_im2 = 2130837572;
    public static final int fav_dia_im3 = 2130837573;
    public static final int fav_grid_cet4 = 2130837574;
    public static final int fav_grid_cet6 = 2130837575;
    public static final int fav_grid_cz = 2130837576;
    public static final int fav_grid_gk = 2130837577;
    public static final int fav_grid_kaoy = 2130837578;
    public static final int fav_grid_sw = 2130837579;
    public static final int fav_grid_tf = 2130837580;
    public static final int fav_grid_xx = 2130837581;
    public static final int fav_grid_ys = 2130837582;
    public static final int fav_grid_zc = 2130837583;
    public static final int fav_uncheck_bt = 2130837584;
    public static final int favgrid_bg = 2130837585;
    public static final int foot_slogan = 2130837586;
    public static final int frame_night_day_bg = 2130837587;
    public static final int getpwd_frame = 2130837588;
    public static final int group_bg = 2130837589;
    public static final int group_child_bg = 2130837590;
    public static final int guid_entry = 2130837591;
    /**
     * guide01 and guide03 hold the adjacent values 2130837592 and 2130837593, although the names
     * skip a 02. The ids count the entries that exist; they don't follow digits in the names.
     */
    public static final int guide01 = 2130837592;
    public static final int guide03 = 2130837593;
    public static final int guide_point_normal = 2130837594;
    public static final int guide_point_select = 2130837595;
    public static final int guide_round = 2130837596;
    /**
     * This block of allenia_ fields runs from 2130837597 to 2130837633. It continues directly from
     * guide_round at 2130837596, even though the names break the alphabetical order around them in
     * this file.
     */
    public static final int allenia_dict_icon = 2130837597;
    public static final int allenia_pop_already_add = 2130837598;
    public static final int allenia_pop_arrow = 2130837599;
    public static final int allenia_pop_bg = 2130837600;
    public static final int allenia_pop_delete = 2130837601;
    public static final int allenia_pop_logo = 2130837602;
    public static final int allenia_pop_not_add = 2130837603;
    public static final int allenia_pop_progressbar = 2130837604;
    public static final int allenia_pop_progressbar_style = 2130837605;
    public static final int allenia_pop_req1 = 2130837606;
    public static final int allenia_pop_req2 = 2130837607;
    public static final int allenia_pop_req3 = 2130837608;
    public static final int allenia_pop_req4 = 2130837609;
    public static final int allenia_pop_req_animation = 2130837610;
    public static final int allenia_pop_result_bottom_bg = 2130837611;
    public static final int allenia_pop_result_bottom_bg2 = 2130837612;
    public static final int allenia_pop_result_center_bg = 2130837613;
    public static final int allenia_pop_result_input_bg = 2130837614;
    public static final int allenia_pop_result_top_bg = 2130837615;
    public static final int allenia_pop_search = 2130837616;
    public static final int allenia_pop_setting = 2130837617;
    public static final int allenia_pop_voice = 2130837618;
    public static final int allenia_sdkb_arrow = 2130837619;
    public static final int allenia_sdkb_arrow2 = 2130837620;
    public static final int allenia_sdkb_btn_bg = 2130837621;
    public static final int allenia_sdkb_logo = 2130837622;
    public static final int allenia_sdkb_progressbar = 2130837623;
    public static final int allenia_sdkb_progressbar_style = 2130837624;
    public static final int allenia_sdkb_req1 = 2130837625;
    public static final int allenia_sdkb_req2 = 2130837626;
    public static final int allenia_sdkb_req3 = 2130837627;
    public static final int allenia_sdkb_req4 = 2130837628;
    public static final int allenia_sdkb_req_animation = 2130837629;
    public static final int allenia_sdkb_sound_progressbar_style = 2130837630;
    public static final int allenia_sdkb_voice3 = 2130837631;
    public static final int allenia_sdkb_voice_progressbar = 2130837632;
    public static final int allenia_sdke_bg = 2130837633;
    /**
     * history_line holds 2130837967, outside the run. The next line, home_arrow at 2130837634,
     * picks the run up again right after allenia_sdke_bg at 2130837633.
     */
    public static final int history_line = 2130837967;
    public static final int home_arrow = 2130837634;
    public static final int ic_pop_up_orc_add_mem = 2130837635;
    public static final int ic_pop_up_orc_add_mem_succ = 2130837636;
    public static final int ic_pop_up_orc_close = 2130837637;
    public static final int ic_vocalbulary_pause = 2130837638;
    public static final int ic_vocalbulary_play = 2130837639;
    public static final int ic_vocalbulary_set = 2130837640;
    public static final int ic_vocalbulary_set_check = 2130837641;
    public static final int ic_vocalbulary_set_checked = 2130837642;
    public static final int ic_vocalbulary_set_uncheck = 2130837643;
    public static final int ic_vocalbulary_sound1 = 2130837644;
    public static final int ic_vocalbulary_sound2 = 2130837645;
    public static final int ic_vocalbulary_sound3 = 2130837646;
    public static final int ic_vocalbulary_sound_progressbar = 2130837647;
    public static final int icon_file = 2130837648;
    public static final int icon_folder = 2130837649;
    public static final int icon_vc_default = 2130837650;
    public static final int image_addword_to_scb_n = 2130837651;
    public static final int image_addword_to_scb_s = 2130837652;
    public static final int image_back = 2130837653;
    public static final int image_bg = 2130837654;
    public static final int image_cancle_default_cate_tip = 2130837655;
    public static final int image_checkbox_delete_n = 2130837656;
    public static final int image_checkbox_delete_s = 2130837657;
    public static final int image_checkbox_select_n = 2130837658;
    public static final int image_checkbox_select_s = 2130837659;
    public static final int image_checkbox_visible_n = 2130837660;
    public static final int image_checkbox_visible_s = 2130837661;
    public static final int image_checked = 2130837662;
    public static final int image_ciku_down = 2130837663;
    public static final int image_ciku_downing = 2130837664;
    public static final int image_ciku_install = 2130837665;
    public static final int image_ciku_pause = 2130837666;
    public static final int image_ciku_update = 2130837667;
    public static final int image_collapseall_noselect = 2130837668;
    public static final int image_collapseall_select = 2130837669;
    public static final int image_cx_bg = 2130837670;
    public static final int image_daily_share_icon = 2130837671;
    /**
     * The five image_db_update fields take the consecutive values 2130837672 to 2130837676. Any
     * code that wants one of them should still name the field rather than add an offset to
     * 2130837672. Ids are reassigned whenever drawables are added or removed, and entries inserted
     * earlier in the table would shift all of these.
     */
    public static final int image_db_update01 = 2130837672;
    public static final int image_db_update02 = 2130837673;
    public static final int image_db_update03 = 2130837674;
    public static final int image_db_update04 = 2130837675;
    public static final int image_db_update05 = 2130837676;
    /**
     * Fields are primitive int, so none of them can be null. Android treats an id of 0 as "no
     * resource", and every value here is far from 0, so each one names a real entry.
     */
    public static final int image_default = 2130837677;
    public static final int image_default_icon = 2130837678;
    public static final int image_default_jingpin = 2130837679;
    public static final int image_default_small = 2130837680;
    /**
     * Three consecutive out-of-run values start here: image_define_bg is 2130837969, the collapse
     * variant is 2130837970, and the content variant is 2130837971. The expand variant on the
     * fourth line falls back into the main run at 2130837681, right after image_default_small at
     * 2130837680.
     */
    public static final int image_define_bg = 2130837969;
    public static final int image_define_item_collapse_bg = 2130837970;
    public static final int image_define_item_content_bg = 2130837971;
    public static final int image_define_item_expand_bg = 2130837681;
    public static final int image_delete_all = 2130837682;
    public static final int image_dialog_edittext_bg = 2130837683;
    public static final int image_dict_auth_icon = 2130837684;
    public static final int image_dict_camera_addscb_n = 2130837685;
    public static final int image_dict_camera_addscb_s = 2130837686;
    public static final int image_dict_camera_back = 2130837687;
    public static final int image_dict_camera_lock = 2130837688;
    public static final int image_dict_camera_sound_n = 2130837689;
    public static final int image_dict_camera_sound_s = 2130837690;
    public static final int image_dict_camera_unlock_n = 2130837691;
    public static final int image_dict_camera_unlock_s = 2130837692;
    public static final int image_dict_delete = 2130837693;
    public static final int image_dict_next = 2130837694;
    public static final int image_dict_next_n = 2130837695;
    public static final int image_dict_next_p = 2130837696;
    public static final int image_dict_prev = 2130837697;
    public static final int image_dict_prev_n = 2130837698;
    public static final int image_dict_prev_p = 2130837699;
    public static final int image_dict_voice = 2130837700;
    public static final int image_dictionanry_pop_bg = 2130837701;
    public static final int image_dictionary_center_manager = 2130837702;
    public static final int image_dictionary_set_label_bg = 2130837703;
    public static final int image_dictionary_special = 2130837704;
    public static final int image_discovery_default_icon = 2130837705;
    public static final int image_discovery_hanyu = 2130837706;
    public static final int image_discovery_industry = 2130837707;
    public static final int image_discovery_lang = 2130837708;
    public static final int image_discovery_new = 2130837709;
    public static final int image_discovery_trans = 2130837710;
    public static final int image_discovery_xiaoxue = 2130837711;
    public static final int image_dotted_line = 2130837712;
    public static final int image_expandall_noselect = 2130837713;
    public static final int image_expandall_select = 2130837714;
    public static final int image_home_arrow = 2130837715;
    public static final int image_home_bg = 2130837716;
    public static final int image_home_camera = 2130837717;
    public static final int image_home_hotword_refresh = 2130837718;
    public static final int image_home_label = 2130837719;
    public static final int image_home_logo = 2130837720;
    public static final int image_home_task_point = 2130837721;
    public static final int image_home_triangle = 2130837722;
    public static final int image_home_voice = 2130837723;
    public static final int image_hook = 2130837724;
    public static final int image_hotword_list = 2130837725;
    public static final int image_import_icon = 2130837726;
    public static final int image_left_arrow_n = 2130837727;
    public static final int image_left_arrow_p = 2130837728;
    public static final int image_login_qq = 2130837729;
    public static final int image_login_renren = 2130837730;
    public static final int image_login_sina = 2130837731;
    public static final int image_mine_enter_center = 2130837732;
    public static final int image_mine_famous_recomm = 2130837733;
    public static final int image_mine_favorite_icon = 2130837734;
    public static final int image_mine_head_icon = 2130837735;
    public static final int image_mine_market_exchange = 2130837736;
    public static final int image_mine_profile_head_icon = 2130837737;
    public static final int image_mine_push_msg_icon = 2130837738;
    public static final int image_mine_task_icon = 2130837739;
    public static final int image_moresentence_bg = 2130837740;
    public static final int image_no_history = 2130837741;
    public static final int image_publish = 2130837742;
    public static final int image_red_point = 2130837743;
    public static final int image_right_arrow_n = 2130837744;
    public static final int image_right_arrow_p = 2130837745;
    public static final int image_scb_add = 2130837746;
    public static final int image_scb_add_mark = 2130837747;
    public static final int image_scb_card = 2130837748;
    public static final int image_scb_card_bg = 2130837749;
    public static final int image_scb_card_familiar1 = 2130837750;
    public static final int image_scb_card_familiar2 = 2130837751;
    public static final int image_scb_card_familiar3 = 2130837752;
    public static final int image_scb_card_familiar4 = 2130837753;
    public static final int image_scb_card_familiar5 = 2130837754;
    public static final int image_scb_card_voice_female1 = 2130837755;
    public static final int image_scb_card_voice_female2 = 2130837756;
    public static final int image_scb_card_voice_female3 = 2130837757;
    public static final int image_scb_card_voice_male1 = 2130837758;
    public static final int image_scb_card_voice_male2 = 2130837759;
    public static final int image_scb_card_voice_male3 = 2130837760;
    public static final int image_scb_checkbox_n = 2130837761;
    public static final int image_scb_checkbox_s = 2130837762;
    public static final int image_scb_content = 2130837763;
    public static final int image_scb_delete_mark = 2130837764;
    public static final int image_scb_delete_n = 2130837765;
    public static final int image_scb_delete_s = 2130837766;
    public static final int image_scb_edit = 2130837767;
    /**
     * Each of the familiar1 names gets its own id: the plain one is 2130837768, _n is 2130837769
     * and _p is 2130837770. The same step of one repeats through familiar5_p at 2130837782. These
     * are distinct resources, so swapping one field for another in calling code selects a
     * different drawable.
     */
    public static final int image_scb_familiar1 = 2130837768;
    public static final int image_scb_familiar1_n = 2130837769;
    public static final int image_scb_familiar1_p = 2130837770;
    public static final int image_scb_familiar2 = 2130837771;
    public static final int image_scb_familiar2_n = 2130837772;
    public static final int image_scb_familiar2_p = 2130837773;
    public static final int image_scb_familiar3 = 2130837774;
    public static final int image_scb_familiar3_n = 2130837775;
    public static final int image_scb_familiar3_p = 2130837776;
    public static final int image_scb_familiar4 = 2130837777;
    public static final int image_scb_familiar4_n = 2130837778;
    public static final int image_scb_familiar4_p = 2130837779;
    public static final int image_scb_familiar5 = 2130837780;
    public static final int image_scb_familiar5_n = 2130837781;
    public static final int image_scb_familiar5_p = 2130837782;
    public static final int image_scb_filter = 2130837783;
    public static final int image_scb_filter_select_label = 2130837784;
    public static final int image_scb_list = 2130837785;
    public static final int image_scb_mark = 2130837786;
    public static final int image_scb_noword = 2130837787;
    public static final int image_scb_play = 2130837788;
    public static final int image_scb_pop_bg = 2130837789;
    public static final int image_scb_radio_n = 2130837790;
    public static final int image_scb_radio_s = 2130837791;
    public static final int image_scb_recaterglory_n = 2130837792;
    public static final int image_scb_recaterglory_s = 2130837793;
    public static final int image_scb_rename_bg = 2130837794;
    public static final int image_scb_right_familiar01 = 2130837795;
    public static final int image_scb_right_familiar02 = 2130837796;
    public static final int image_scb_right_familiar03 = 2130837797;
    public static final int image_scb_right_familiar04 = 2130837798;
    public static final int image_scb_right_familiar05 = 2130837799;
    public static final int image_scb_search = 2130837800;
    public static final int image_scb_search_icon = 2130837801;
    public static final int image_scb_search_inputbg = 2130837802;
    public static final int image_scb_sync = 2130837803;
    public static final int image_scb_word_detail = 2130837804;
    public static final int image_sdk_add = 2130837805;
    public static final int image_sdk_icon = 2130837806;
    public static final int image_sdk_manager = 2130837807;
    public static final int image_search = 2130837808;
    public static final int image_search_net = 2130837809;
    /**
     * 2130837972 is the highest value in the class: 2130837972 − 2130837504 = 468, so this is
     * entry 0x1D4. It is the last of ten out-of-run ids, 2130837963 to 2130837972, which are
     * spread through the file under various names.
     */
    public static final int image_sentence_bg = 2130837972;
    public static final int image_set_default_cate_tip = 2130837810;
    public static final int image_setting_new = 2130837811;
    public static final int image_setting_split = 2130837812;
    public static final int image_setting_split_left = 2130837813;
    public static final int image_setting_split_right = 2130837814;
    public static final int image_share_app_tip = 2130837815;
    public static final int image_share_close = 2130837816;
    public static final int image_share_friends = 2130837817;
    public static final int image_share_guide = 2130837818;
    public static final int image_share_qq = 2130837819;
    public static final int image_share_qzone = 2130837820;
    public static final int image_share_scb = 2130837821;
    public static final int image_share_sina = 2130837822;
    public static final int image_share_sms = 2130837823;
    public static final int image_share_weixin = 2130837824;
    public static final int image_start_bg = 2130837825;
    public static final int image_task_list_bg = 2130837826;
    public static final int image_task_notice = 2130837827;
    public static final int image_task_notify_title_bg = 2130837828;
    public static final int image_task_title_bg = 2130837829;
    public static final int image_trans_camera = 2130837830;
    public static final int image_trans_delete = 2130837831;
    public static final int image_trans_delete_bg = 2130837832;
    public static final int image_trans_voice = 2130837833;
    public static final int image_trslate_pop_left_bg = 2130837834;
    public static final int image_trslate_pop_mid_bg = 2130837835;
    public static final int image_unchecked = 2130837836;
    public static final int image_vocabulary_already_addscb = 2130837837;
    public static final int image_vocabulary_not_addscb = 2130837838;
    public static final int image_voice_female1 = 2130837839;
    public static final int image_voice_female2 = 2130837840;
    public static final int image_voice_female3 = 2130837841;
    public static final int image_voice_male1 = 2130837842;
    public static final int image_voice_male2 = 2130837843;
    public static final int image_voice_male3 = 2130837844;
    public static final int image_wordetyma_close = 2130837845;
    public static final int image_wordetyma_n = 2130837846;
    public static final int image_wordetyma_p = 2130837847;
    public static final int indicator_tab_bg = 2130837848;
    public static final int indicator_tab_color = 2130837849;
    public static final int installing_icon = 2130837850;
    /**
     * item_normal is 2130837966 and item_pressed is 2130837964, so the values fall between these
     * two lines. Both belong to the out-of-run group that starts with bottomtab_default at
     * 2130837963 and continues with dialog_default at 2130837965.
     */
    public static final int item_normal = 2130837966;
    public static final int item_pressed = 2130837964;
    public static final int line = 2130837851;
    public static final int list_item_bg = 2130837852;
    public static final int load_default = 2130837853;
    public static final int logout_alert_bg = 2130837854;
    public static final int long_press_tip = 2130837855;
    public static final int magnifier_bg = 2130837856;
    public static final int memo_filter_n = 2130837857;
    public static final int memo_filter_p = 2130837858;
    public static final int my_edittext = 2130837859;
    public static final int my_seekbar_layer = 2130837860;
    public static final int mylesson_frame3 = 2130837861;
    public static final int new_point_normal = 2130837862;
    public static final int new_point_select = 2130837863;
    public static final int num_add = 2130837864;
    public static final int num_cut = 2130837865;
    public static final int orc_tv_bg = 2130837866;
    public static final int person_chwl = 2130837867;
    public static final int person_lgs = 2130837868;
    public static final int person_nww = 2130837869;
    public static final int person_scancode = 2130837870;
    public static final int person_yhj = 2130837871;
    public static final int phone_tab_n = 2130837872;
    public static final int point_normal = 2130837873;
    public static final int point_select = 2130837874;
    public static final int pop_up_orc_arrow = 2130837875;
    /**
     * Because these are constant variables, a class compiled against one copy of these values
     * keeps the old literals even if this class changes later. After resources are added or
     * removed, all classes that read these fields must be rebuilt together with the resource
     * table. Otherwise a stale id can load the wrong image or cause Resources.NotFoundException.
     */
    public static final int progress = 2130837876;
    public static final int progressbar_style = 2130837877;
    public static final int pwd_tab_s = 2130837878;
    public static final int question_image = 2130837879;
    public static final int radio_dictionary_n = 2130837880;
    public static final int radio_dictionary_p = 2130837881;
    public static final int radio_discovery_n = 2130837882;
    public static final int radio_discovery_p = 2130837883;
    public static final int radio_memo_n = 2130837884;
    public static final int radio_memo_p = 2130837885;
    public static final int radio_mine_n = 2130837886;
    public static final int radio_mine_p = 2130837887;
    public static final int register_code_input_bg = 2130837888;
    public static final int reload_tip = 2130837889;
    public static final int request_bg = 2130837890;
    public static final int round_wait = 2130837891;
    public static final int satellite_camera = 2130837892;
    public static final int satellite_cancel = 2130837893;
    public static final int satellite_center = 2130837894;
    public static final int satellite_center_2 = 2130837895;
    public static final int satellite_center_r = 2130837896;
    public static final int satellite_fc = 2130837897;
    public static final int satellite_fc_disable = 2130837898;
    public static final int satellite_kc = 2130837899;
    public static final int satellite_msg = 2130837900;
    public static final int satellite_msg_r = 2130837901;
    public static final int satellite_qc = 2130837902;
    public static final int satellite_qc_disable = 2130837903;
    public static final int scb_card_voice_female_animation = 2130837904;
    public static final int scb_card_voice_male_animation = 2130837905;
    public static final int scb_collect_n = 2130837906;
    public static final int scb_collect_s = 2130837907;
    public static final int scb_sync_down = 2130837908;
    public static final int scb_sync_up = 2130837909;
    public static final int scb_tip_bg = 2130837910;
    public static final int seekbarbg = 2130837911;
    public static final int setting_bg = 2130837912;
    public static final int share_scb_add = 2130837913;
    public static final int shot_pointer_bg = 2130837914;
    public static final int shot_pointer_progressbar_style = 2130837915;
    public static final int shot_pointer_search = 2130837916;
    public static final int spinner_black = 2130837917;
    public static final int spinner_shot_pointer = 2130837918;
    /**
     * tab_bg_normal holds 2130837968, which is out of the run. tab_bg_select on the next line
     * holds 2130837919, which continues from spinner_shot_pointer at 2130837918.
     */
    public static final int tab_bg_normal = 2130837968;
    public static final int tab_bg_select = 2130837919;
    public static final int test_frame = 2130837920;
    public static final int test_frame_right = 2130837921;
    public static final int test_frame_wrong = 2130837922;
    public static final int trans_input_bg = 2130837923;
    public static final int trslate_camera_retake_bg = 2130837924;
    public static final int trslate_camera_take_bg = 2130837925;
    public static final int trslate_camera_take_bg_disclick = 2130837926;
    public static final int trslate_camera_take_bg_drawable = 2130837927;
    public static final int trslate_camera_use_bg = 2130837928;
    public static final int trslate_camera_use_cancle_bg = 2130837929;
    public static final int trslate_show_icon_dict = 2130837930;
    public static final int trslate_show_icon_user = 2130837931;
    public static final int trslate_show_original_bg = 2130837932;
    public static final int trslate_show_trslated_bg = 2130837933;
    public static final int trslate_tip_add_more_bg = 2130837934;
    public static final int vacalbulary_play_sound_bg = 2130837935;
    public static final int vocalbulary_play_pop_bg = 2130837936;
    public static final int vocalbulary_sound_animation = 2130837937;
    public static final int vocalbulary_sound_progressbar_style = 2130837938;
    public static final int voice_female_animation = 2130837939;
    public static final int voice_male_animation = 2130837940;
    /**
     * The vpi__ names keep their double underscore as written. Renaming a field without renaming
     * the matching drawable breaks the tie between the Java name and the resource entry.
     */
    public static final int vpi__tab_indicator = 2130837941;
    public static final int vpi__tab_selected_focused_holo = 2130837942;
    public static final int vpi__tab_selected_holo = 2130837943;
    public static final int vpi__tab_selected_pressed_holo = 2130837944;
    public static final int vpi__tab_unselected_focused_holo = 2130837945;
    public static final int vpi__tab_unselected_holo = 2130837946;
    public static final int vpi__tab_unselected_pressed_holo = 2130837947;
    public static final int weixin = 2130837948;
    public static final int wheel_bg = 2130837949;
    public static final int wheel_bg_img = 2130837950;
    public static final int wheel_val = 2130837951;
    /**
     * The ids fit in int because the largest one, 2130837972, is below Integer.MAX_VALUE,
     * 2147483647 (0x7FFFFFFF). A 0x7F package byte keeps the sign bit clear, so every value here
     * is positive.
     */
    public static final int widget_background = 2130837952;
    public static final int widget_bee = 2130837953;
    public static final int widget_input = 2130837954;
    public static final int widget_search = 2130837955;
    public static final int word_chart_bg = 2130837956;
    /**
     * The word_star fields run from 2130837957 to 2130837961, one apart, in the same order as the
     * digits in their names.
     */
    public static final int word_star1 = 2130837957;
    public static final int word_star2 = 2130837958;
    public static final int word_star3 = 2130837959;
    public static final int word_star4 = 2130837960;
    public static final int word_star5 = 2130837961;
    /**
     * This value, 2130837962, ends the main run. The next value, 2130837963, belongs to
     * bottomtab_default near the top of the class, and the remaining out-of-run ids continue from
     * there up to 2130837972.
     */
    public static final int word_tab_bg = 2130837962;
}
