/*
 * Holds a fixed table of named int constants and declares no methods, so nothing here reads or
 * changes them. Each name maps to one distinct positive value. The names run in character-code
 * order, with the all-uppercase ones first. The values climb by one in that same order from
 * 0x7f080000 to 0x7f080298, so a constant's value is the base plus its position in the list. Every
 * field is static final with a literal initializer, so each is a compile-time constant that javac
 * copies into the classes using it, and each may serve as a switch case label.
 */
package com.qualedor.widgetgames;

/**
 * Marked final so no subclass can add or shadow entries, and callers read each entry as
 * ViewIds.NAME without an instance. Because the values are inlined where used, editing one here
 * reaches other classes only after they are recompiled.
 */
public final class ViewIds {
	/**
	 * ALT is at position zero, so its value is the base itself, 0x7f080000, which is 2131230720 in
	 * decimal. It sorts ahead of every lowercase name because uppercase letters have lower
	 * character codes ('A' is 65, 'a' is 97). The whole range stays below Integer.MAX_VALUE
	 * (0x7fffffff), so every value is positive and none equals 0 or -1.
	 */
	public static final int ALT = 0x7f080000;

	/**
	 * BOTTOM_END precedes BOTTOM_START because, after the shared prefix, 'E' (69) sorts below 'S'
	 * (83). The pair holds 0x7f080001 and 0x7f080002, and the same rule puts TOP_END one below
	 * TOP_START.
	 */
	public static final int BOTTOM_END = 0x7f080001;
	public static final int BOTTOM_START = 0x7f080002;
	public static final int CTRL = 0x7f080003;
	public static final int FUNCTION = 0x7f080004;
	public static final int META = 0x7f080005;
	/**
	 * SHIFT (0x7f080006, position 6) and the lowercase shift further down are two separate fields,
	 * because Java names are case-sensitive. Writing one where the other was meant still compiles
	 * and quietly yields the other number.
	 */
	public static final int SHIFT = 0x7f080006;
	public static final int SYM = 0x7f080007;
	/**
	 * TOP_END and TOP_START close the uppercase block at positions 8 and 9. Any new all-caps name
	 * would land inside this block, and keeping the one-step order would push a_w_text and every
	 * later value up by one.
	 */
	public static final int TOP_END = 0x7f080008;
	public static final int TOP_START = 0x7f080009;
	/**
	 * a_w_text is the first lowercase name at 0x7f08000a. It precedes the accessibility names
	 * because '_' (95) sorts below 'c' (99) in the second character.
	 */
	public static final int a_w_text = 0x7f08000a;
	/**
	 * Placed ahead of the custom-action run because 'a' sorts below 'c' after the shared
	 * accessibility_ prefix. This gives it 0x7f08000b, one below accessibility_custom_action_0.
	 */
	public static final int accessibility_action_clickable_span = 0x7f08000b;
	/**
	 * The 32 accessibility_custom_action_N names, with N from 0 to 31, fill 0x7f08000c to
	 * 0x7f08002b in string order rather than numeric order. _0 is 0x7f08000c and _1 is 0x7f08000d,
	 * then _10 to _19 take 0x7f08000e to 0x7f080017 before _2 appears. The value for a given N
	 * therefore cannot be computed as _0 plus N.
	 */
	public static final int accessibility_custom_action_0 = 0x7f08000c;
	public static final int accessibility_custom_action_1 = 0x7f08000d;
	public static final int accessibility_custom_action_10 = 0x7f08000e;
	public static final int accessibility_custom_action_11 = 0x7f08000f;
	public static final int accessibility_custom_action_12 = 0x7f080010;
	public static final int accessibility_custom_action_13 = 0x7f080011;
	public static final int accessibility_custom_action_14 = 0x7f080012;
	public static final int accessibility_custom_action_15 = 0x7f080013;
	public static final int accessibility_custom_action_16 = 0x7f080014;
	public static final int accessibility_custom_action_17 = 0x7f080015;
	public static final int accessibility_custom_action_18 = 0x7f080016;
	public static final int accessibility_custom_action_19 = 0x7f080017;
	/**
	 * _2 gets 0x7f080018, eleven places after _1, because the ten two-digit names starting with 1
	 * sort between them. Likewise _20 to _29 follow _2 directly, and _3 lands at 0x7f080023.
	 */
	public static final int accessibility_custom_action_2 = 0x7f080018;
	public static final int accessibility_custom_action_20 = 0x7f080019;
	public static final int accessibility_custom_action_21 = 0x7f08001a;
	public static final int accessibility_custom_action_22 = 0x7f08001b;
	public static final int accessibility_custom_action_23 = 0x7f08001c;
	public static final int accessibility_custom_action_24 = 0x7f08001d;
	public static final int accessibility_custom_action_25 = 0x7f08001e;
	public static final int accessibility_custom_action_26 = 0x7f08001f;
	public static final int accessibility_custom_action_27 = 0x7f080020;
	public static final int accessibility_custom_action_28 = 0x7f080021;
	public static final int accessibility_custom_action_29 = 0x7f080022;
	public static final int accessibility_custom_action_3 = 0x7f080023;
	public static final int accessibility_custom_action_30 = 0x7f080024;
	public static final int accessibility_custom_action_31 = 0x7f080025;
	/**
	 * After _31 (0x7f080025), the single-digit tail _4 to _9 occupies 0x7f080026 to 0x7f08002b.
	 * Within that tail alone, _N equals 0x7f080022 plus N; for example, _7 is 0x7f080029.
	 */
	public static final int accessibility_custom_action_4 = 0x7f080026;
	public static final int accessibility_custom_action_5 = 0x7f080027;
	public static final int accessibility_custom_action_6 = 0x7f080028;
	public static final int accessibility_custom_action_7 = 0x7f080029;
	public static final int accessibility_custom_action_8 = 0x7f08002a;
	public static final int accessibility_custom_action_9 = 0x7f08002b;
	/**
	 * action0 follows the accessibility block because the third letters compare 'c' below 't'.
	 * Inside the action group, digits sort below uppercase and uppercase below '_': '0' (48) < 'I'
	 * (73) < '_' (95). That orders action0, actionItemTitle1 and action_bar at 0x7f08002c,
	 * 0x7f08002d and 0x7f08002f.
	 */
	public static final int action0 = 0x7f08002c;
	public static final int actionItemTitle1 = 0x7f08002d;
	public static final int actionItemTitle2 = 0x7f08002e;
	/**
	 * A name that is a prefix of another sorts first. So action_bar (0x7f08002f) precedes
	 * action_bar_activity_content (0x7f080030) and the other action_bar_ names up to
	 * action_bar_title (0x7f080035).
	 */
	public static final int action_bar = 0x7f08002f;
	public static final int action_bar_activity_content = 0x7f080030;
	public static final int action_bar_container = 0x7f080031;
	public static final int action_bar_root = 0x7f080032;
	public static final int action_bar_spinner = 0x7f080033;
	public static final int action_bar_subtitle = 0x7f080034;
	public static final int action_bar_title = 0x7f080035;
	public static final int action_container = 0x7f080036;
	public static final int action_context_bar = 0x7f080037;
	public static final int action_divider = 0x7f080038;
	public static final int action_image = 0x7f080039;
	public static final int action_menu_divider = 0x7f08003a;
	public static final int action_menu_presenter = 0x7f08003b;
	public static final int action_mode_bar = 0x7f08003c;
	public static final int action_mode_bar_stub = 0x7f08003d;
	public static final int action_mode_close_button = 0x7f08003e;
	public static final int action_text = 0x7f08003f;
	/**
	 * actions comes after action_text (0x7f08003f) because '_' (95) sorts below 's' (115), so it
	 * takes 0x7f080040. The activ names then follow because 'o' sorts below 'v' at the fifth
	 * character.
	 */
	public static final int actions = 0x7f080040;
	public static final int activeWidgetsLayout = 0x7f080041;
	public static final int activity_chooser_view_content = 0x7f080042;
	public static final int add = 0x7f080043;
	public static final int adjust_height = 0x7f080044;
	public static final int adjust_width = 0x7f080045;
	public static final int adsContainer = 0x7f080046;
	public static final int alertTitle = 0x7f080047;
	public static final int all = 0x7f080048;
	public static final int always = 0x7f080049;
	public static final int async = 0x7f08004a;
	public static final int auto = 0x7f08004b;
	/**
	 * The b-plus-uppercase names, bDeleteScores through bZS, take 0x7f08004c to 0x7f080052. They
	 * precede badge (0x7f080053) because every uppercase letter, up to 'Z' (90), sorts below
	 * lowercase 'a' (97).
	 */
	public static final int bDeleteScores = 0x7f08004c;
	public static final int bEmail = 0x7f08004d;
	public static final int bFace = 0x7f08004e;
	public static final int bShare = 0x7f08004f;
	public static final int bSite = 0x7f080050;
	public static final int bTwitter = 0x7f080051;
	public static final int bZS = 0x7f080052;
	public static final int badge = 0x7f080053;
	public static final int barrier = 0x7f080054;
	public static final int beginning = 0x7f080055;
	public static final int bjGiveUp = 0x7f080056;
	public static final int blocking = 0x7f080057;
	public static final int bottom = 0x7f080058;
	public static final int bottomBar = 0x7f080059;
	public static final int browser_actions_header_text = 0x7f08005a;
	public static final int browser_actions_menu_item_icon = 0x7f08005b;
	public static final int browser_actions_menu_item_text = 0x7f08005c;
	public static final int browser_actions_menu_items = 0x7f08005d;
	public static final int browser_actions_menu_view = 0x7f08005e;
	/**
	 * button1 through button17 follow string order. button1 is 0x7f08005f, button10 to button13
	 * take 0x7f080060 to 0x7f080063, and button2 only arrives at 0x7f080067. So buttonN is not
	 * button1 plus N minus one, and code needing a specific one must name it.
	 */
	public static final int button1 = 0x7f08005f;
	public static final int button10 = 0x7f080060;
	public static final int button11 = 0x7f080061;
	public static final int button12 = 0x7f080062;
	public static final int button13 = 0x7f080063;
	public static final int button15 = 0x7f080064;
	public static final int button16 = 0x7f080065;
	public static final int button17 = 0x7f080066;
	public static final int button2 = 0x7f080067;
	public static final int button3 = 0x7f080068;
	public static final int button4 = 0x7f080069;
	public static final int button5 = 0x7f08006a;
	public static final int button6 = 0x7f08006b;
	public static final int button7 = 0x7f08006c;
	public static final int button8 = 0x7f08006d;
	public static final int button9 = 0x7f08006e;
	/**
	 * buttonCrashReport follows button9 (0x7f08006e) because the digit '9' (57) sorts below 'C'
	 * (67). The five button-plus-word names then run 0x7f08006f to 0x7f080073, with buttonPanel
	 * ahead of buttonPremium as 'a' sorts below 'r'.
	 */
	public static final int buttonCrashReport = 0x7f08006f;
	public static final int buttonDone = 0x7f080070;
	public static final int buttonEmailSupport = 0x7f080071;
	public static final int buttonPanel = 0x7f080072;
	public static final int buttonPremium = 0x7f080073;
	public static final int cancel_action = 0x7f080074;
	public static final int cancel_button = 0x7f080075;
	/**
	 * center and its eight longer forms keep the prefix-first rule. center is 0x7f080076, and the
	 * centerBottom to centerTopCrop names take 0x7f080077 to 0x7f08007c. center_horizontal and
	 * center_vertical come last at 0x7f08007d and 0x7f08007e, since '_' sorts above every
	 * uppercase letter.
	 */
	public static final int center = 0x7f080076;
	public static final int centerBottom = 0x7f080077;
	public static final int centerBottomCrop = 0x7f080078;
	public static final int centerCrop = 0x7f080079;
	public static final int centerInside = 0x7f08007a;
	public static final int centerTop = 0x7f08007b;
	public static final int centerTopCrop = 0x7f08007c;
	public static final int center_horizontal = 0x7f08007d;
	public static final int center_vertical = 0x7f08007e;
	public static final int chains = 0x7f08007f;
	public static final int chart = 0x7f080080;
	public static final int chart_bottom = 0x7f080081;
	public static final int chart_top = 0x7f080082;
	public static final int checkbox = 0x7f080083;
	public static final int checked = 0x7f080084;
	public static final int chip = 0x7f080085;
	public static final int chip_group = 0x7f080086;
	public static final int chronometer = 0x7f080087;
	public static final int clear_text = 0x7f080088;
	public static final int clip_horizontal = 0x7f080089;
	public static final int clip_vertical = 0x7f08008a;
	public static final int collapseActionView = 0x7f08008b;
	public static final int colorLine1 = 0x7f08008c;
	public static final int colorLine2 = 0x7f08008d;
	/**
	 * conf_main_1 to conf_main_3 use single-digit suffixes, so here string order matches numeric
	 * order. conf_main_N is 0x7f08008d plus N; for example, conf_main_3 is 0x7f080090.
	 */
	public static final int conf_main_1 = 0x7f08008e;
	public static final int conf_main_2 = 0x7f08008f;
	public static final int conf_main_3 = 0x7f080090;
	/**
	 * The same holds for the conf_naslov_N names, where the value is 0x7f080090 plus N
	 * (conf_naslov_5 is 0x7f080095). It also holds for conf_opis_N below, where the value is
	 * 0x7f080095 plus N. Each formula lasts only while no other name sorts into these runs.
	 */
	public static final int conf_naslov_1 = 0x7f080091;
	public static final int conf_naslov_2 = 0x7f080092;
	public static final int conf_naslov_3 = 0x7f080093;
	public static final int conf_naslov_4 = 0x7f080094;
	public static final int conf_naslov_5 = 0x7f080095;
	public static final int conf_opis_1 = 0x7f080096;
	public static final int conf_opis_2 = 0x7f080097;
	public static final int conf_opis_3 = 0x7f080098;
	public static final int conf_opis_4 = 0x7f080099;
	public static final int conf_opis_5 = 0x7f08009a;
	/**
	 * configContent follows conf_opis_5 because '_' (95) sorts below 'i' (105) at the fifth
	 * character. confirm_button follows it because 'g' sorts below 'r'. They take 0x7f08009b and
	 * 0x7f08009c.
	 */
	public static final int configContent = 0x7f08009b;
	public static final int confirm_button = 0x7f08009c;
	public static final int container = 0x7f08009d;
	/**
	 * content (0x7f08009e) precedes contentPanel and content_frame because a prefix sorts first.
	 * contentPanel precedes content_frame because 'P' (80) sorts below '_' (95).
	 */
	public static final int content = 0x7f08009e;
	public static final int contentPanel = 0x7f08009f;
	public static final int content_frame = 0x7f0800a0;
	public static final int content_frame2 = 0x7f0800a1;
	public static final int coordinator = 0x7f0800a2;
	public static final int custom = 0x7f0800a3;
	public static final int customPanel = 0x7f0800a4;
	public static final int cut = 0x7f0800a5;
	public static final int dark = 0x7f0800a6;
	public static final int date_picker_actions = 0x7f0800a7;
	public static final int dealerLay = 0x7f0800a8;
	public static final int decor_content_parent = 0x7f0800a9;
	public static final int default_activity_button = 0x7f0800aa;
	public static final int design_bottom_sheet = 0x7f0800ab;
	public static final int design_menu_item_action_area = 0x7f0800ac;
	public static final int design_menu_item_action_area_stub = 0x7f0800ad;
	public static final int design_menu_item_text = 0x7f0800ae;
	public static final int design_navigation_view = 0x7f0800af;
	public static final int dialog_button = 0x7f0800b0;
	public static final int dimensions = 0x7f0800b1;
	public static final int direct = 0x7f0800b2;
	public static final int disableHome = 0x7f0800b3;
	public static final int drawer_layout = 0x7f0800b4;
	public static final int drawer_list = 0x7f0800b5;
	public static final int dropdown_menu = 0x7f0800b6;
	public static final int edit_query = 0x7f0800b7;
	/**
	 * end, endInside and end_padder (0x7f0800b8 to 0x7f0800ba) show the three-way order used
	 * throughout: the bare prefix, then the uppercase continuation, then the underscore one.
	 */
	public static final int end = 0x7f0800b8;
	public static final int endInside = 0x7f0800b9;
	public static final int end_padder = 0x7f0800ba;
	public static final int enterAlways = 0x7f0800bb;
	public static final int enterAlwaysCollapsed = 0x7f0800bc;
	public static final int exitUntilCollapsed = 0x7f0800bd;
	/**
	 * expand_activities_button precedes expanded_menu because '_' (95) sorts below 'e' (101) at
	 * the seventh character.
	 */
	public static final int expand_activities_button = 0x7f0800be;
	public static final int expanded_menu = 0x7f0800bf;
	public static final int fabConfirm = 0x7f0800c0;
	public static final int fade = 0x7f0800c1;
	/**
	 * fill_horizontal and fill_vertical sit between fill and filled for the same reason: at the
	 * fifth character, '_' sorts below 'e'. That gives fill 0x7f0800c2 through filled 0x7f0800c5.
	 */
	public static final int fill = 0x7f0800c2;
	public static final int fill_horizontal = 0x7f0800c3;
	public static final int fill_vertical = 0x7f0800c4;
	public static final int filled = 0x7f0800c5;
	public static final int filter_chip = 0x7f0800c6;
	public static final int firstlay = 0x7f0800c7;
	/**
	 * fitCenter to fitXY run 0x7f0800c8 to 0x7f0800cc, ordered by the uppercase letter after fit:
	 * C, E, S, T, X.
	 */
	public static final int fitCenter = 0x7f0800c8;
	public static final int fitEnd = 0x7f0800c9;
	public static final int fitStart = 0x7f0800ca;
	public static final int fitToContents = 0x7f0800cb;
	public static final int fitXY = 0x7f0800cc;
	public static final int fixed = 0x7f0800cd;
	public static final int forever = 0x7f0800ce;
	public static final int fragment_container = 0x7f0800cf;
	public static final int game_container = 0x7f0800d0;
	public static final int ghost_view = 0x7f0800d1;
	public static final int ghost_view_holder = 0x7f0800d2;
	public static final int globalSetupRoot = 0x7f0800d3;
	public static final int gone = 0x7f0800d4;
	/**
	 * grid1 to grid8 are single-digit, so gridN is 0x7f0800d4 plus N (grid8 is 0x7f0800dc).
	 * grid_container then follows at 0x7f0800dd, since '8' (56) sorts below '_' (95).
	 */
	public static final int grid1 = 0x7f0800d5;
	public static final int grid2 = 0x7f0800d6;
	public static final int grid3 = 0x7f0800d7;
	public static final int grid4 = 0x7f0800d8;
	public static final int grid5 = 0x7f0800d9;
	public static final int grid6 = 0x7f0800da;
	public static final int grid7 = 0x7f0800db;
	public static final int grid8 = 0x7f0800dc;
	public static final int grid_container = 0x7f0800dd;
	public static final int group_divider = 0x7f0800de;
	public static final int groups = 0x7f0800df;
	public static final int hideable = 0x7f0800e0;
	public static final int highscore_info_button = 0x7f0800e1;
	public static final int home = 0x7f0800e2;
	public static final int homeAsUp = 0x7f0800e3;
	public static final int icon = 0x7f0800e4;
	public static final int icon_group = 0x7f0800e5;
	public static final int icon_only = 0x7f0800e6;
	public static final int ifRoom = 0x7f0800e7;
	/**
	 * imag1 to imag5 are imag plus one digit, so imagN is 0x7f0800e7 plus N. image comes right
	 * after imag5 at 0x7f0800ed, because '5' (53) sorts below 'e' (101).
	 */
	public static final int imag1 = 0x7f0800e8;
	public static final int imag2 = 0x7f0800e9;
	public static final int imag3 = 0x7f0800ea;
	public static final int imag4 = 0x7f0800eb;
	public static final int imag5 = 0x7f0800ec;
	public static final int image = 0x7f0800ed;
	/**
	 * The 120 imageButtonN names, with N from 1 to 120, fill 0x7f0800ee to 0x7f080165 in string
	 * order. imageButton1 is 0x7f0800ee, but imageButton2 is 0x7f08010e, 32 places later. Between
	 * them sort 31 names: imageButton10, imageButton100 to 109, imageButton11, imageButton110 to
	 * 119, imageButton12, imageButton120, and imageButton13 to 19.
	 */
	public static final int imageButton1 = 0x7f0800ee;
	public static final int imageButton10 = 0x7f0800ef;
	/**
	 * Adding one to a value here gives the next name in string order, not the next number.
	 * imageButton10 (0x7f0800ef) plus one is imageButton100 (0x7f0800f0), while imageButton99 sits
	 * at 0x7f080165.
	 */
	public static final int imageButton100 = 0x7f0800f0;
	public static final int imageButton101 = 0x7f0800f1;
	public static final int imageButton102 = 0x7f0800f2;
	public static final int imageButton103 = 0x7f0800f3;
	public static final int imageButton104 = 0x7f0800f4;
	public static final int imageButton105 = 0x7f0800f5;
	public static final int imageButton106 = 0x7f0800f6;
	public static final int imageButton107 = 0x7f0800f7;
	public static final int imageButton108 = 0x7f0800f8;
	public static final int imageButton109 = 0x7f0800f9;
	public static final int imageButton11 = 0x7f0800fa;
	public static final int imageButton110 = 0x7f0800fb;
	public static final int imageButton111 = 0x7f0800fc;
	public static final int imageButton112 = 0x7f0800fd;
	public static final int imageButton113 = 0x7f0800fe;
	public static final int imageButton114 = 0x7f0800ff;
	public static final int imageButton115 = 0x7f080100;
	public static final int imageButton116 = 0x7f080101;
	public static final int imageButton117 = 0x7f080102;
	public static final int imageButton118 = 0x7f080103;
	public static final int imageButton119 = 0x7f080104;
	public static final int imageButton12 = 0x7f080105;
	/**
	 * imageButton120 (0x7f080106) is the only three-digit name starting with 12. So imageButton13
	 * follows it at 0x7f080107, and imageButton13 to imageButton19 each take a single slot.
	 */
	public static final int imageButton120 = 0x7f080106;
	public static final int imageButton13 = 0x7f080107;
	public static final int imageButton14 = 0x7f080108;
	public static final int imageButton15 = 0x7f080109;
	public static final int imageButton16 = 0x7f08010a;
	public static final int imageButton17 = 0x7f08010b;
	public static final int imageButton18 = 0x7f08010c;
	public static final int imageButton19 = 0x7f08010d;
	/**
	 * imageButton2 (0x7f08010e) starts the names beginning with 2. It and imageButton20 to
	 * imageButton29 take eleven consecutive values, so imageButton3 lands at 0x7f080119, which is
	 * 0x7f08010e plus 11.
	 */
	public static final int imageButton2 = 0x7f08010e;
	public static final int imageButton20 = 0x7f08010f;
	public static final int imageButton21 = 0x7f080110;
	public static final int imageButton22 = 0x7f080111;
	public static final int imageButton23 = 0x7f080112;
	public static final int imageButton24 = 0x7f080113;
	public static final int imageButton25 = 0x7f080114;
	public static final int imageButton26 = 0x7f080115;
	public static final int imageButton27 = 0x7f080116;
	public static final int imageButton28 = 0x7f080117;
	public static final int imageButton29 = 0x7f080118;
	public static final int imageButton3 = 0x7f080119;
	public static final int imageButton30 = 0x7f08011a;
	public static final int imageButton31 = 0x7f08011b;
	public static final int imageButton32 = 0x7f08011c;
	public static final int imageButton33 = 0x7f08011d;
	public static final int imageButton34 = 0x7f08011e;
	public static final int imageButton35 = 0x7f08011f;
	public static final int imageButton36 = 0x7f080120;
	public static final int imageButton37 = 0x7f080121;
	public static final int imageButton38 = 0x7f080122;
	public static final int imageButton39 = 0x7f080123;
	/**
	 * For single-digit N from 2 to 9, the value is 0x7f08010e plus 11 times (N minus 2). For
	 * example, imageButton4 is 0x7f08010e plus 22, which is 0x7f080124, and imageButton9 is plus
	 * 77, which is 0x7f08015b.
	 */
	public static final int imageButton4 = 0x7f080124;
	public static final int imageButton40 = 0x7f080125;
	public static final int imageButton41 = 0x7f080126;
	public static final int imageButton42 = 0x7f080127;
	public static final int imageButton43 = 0x7f080128;
	public static final int imageButton44 = 0x7f080129;
	public static final int imageButton45 = 0x7f08012a;
	public static final int imageButton46 = 0x7f08012b;
	public static final int imageButton47 = 0x7f08012c;
	public static final int imageButton48 = 0x7f08012d;
	public static final int imageButton49 = 0x7f08012e;
	public static final int imageButton5 = 0x7f08012f;
	public static final int imageButton50 = 0x7f080130;
	public static final int imageButton51 = 0x7f080131;
	public static final int imageButton52 = 0x7f080132;
	public static final int imageButton53 = 0x7f080133;
	public static final int imageButton54 = 0x7f080134;
	public static final int imageButton55 = 0x7f080135;
	public static final int imageButton56 = 0x7f080136;
	public static final int imageButton57 = 0x7f080137;
	public static final int imageButton58 = 0x7f080138;
	public static final int imageButton59 = 0x7f080139;
	public static final int imageButton6 = 0x7f08013a;
	public static final int imageButton60 = 0x7f08013b;
	public static final int imageButton61 = 0x7f08013c;
	public static final int imageButton62 = 0x7f08013d;
	public static final int imageButton63 = 0x7f08013e;
	public static final int imageButton64 = 0x7f08013f;
	public static final int imageButton65 = 0x7f080140;
	public static final int imageButton66 = 0x7f080141;
	public static final int imageButton67 = 0x7f080142;
	public static final int imageButton68 = 0x7f080143;
	public static final int imageButton69 = 0x7f080144;
	public static final int imageButton7 = 0x7f080145;
	public static final int imageButton70 = 0x7f080146;
	public static final int imageButton71 = 0x7f080147;
	public static final int imageButton72 = 0x7f080148;
	public static final int imageButton73 = 0x7f080149;
	public static final int imageButton74 = 0x7f08014a;
	public static final int imageButton75 = 0x7f08014b;
	public static final int imageButton76 = 0x7f08014c;
	public static final int imageButton77 = 0x7f08014d;
	public static final int imageButton78 = 0x7f08014e;
	public static final int imageButton79 = 0x7f08014f;
	public static final int imageButton8 = 0x7f080150;
	public static final int imageButton80 = 0x7f080151;
	public static final int imageButton81 = 0x7f080152;
	public static final int imageButton82 = 0x7f080153;
	public static final int imageButton83 = 0x7f080154;
	public static final int imageButton84 = 0x7f080155;
	public static final int imageButton85 = 0x7f080156;
	public static final int imageButton86 = 0x7f080157;
	public static final int imageButton87 = 0x7f080158;
	public static final int imageButton88 = 0x7f080159;
	public static final int imageButton89 = 0x7f08015a;
	/**
	 * imageButton9 (0x7f08015b) is followed by imageButton90 to imageButton99. So the last of the
	 * 120 is imageButton99 at 0x7f080165, not imageButton120.
	 */
	public static final int imageButton9 = 0x7f08015b;
	public static final int imageButton90 = 0x7f08015c;
	public static final int imageButton91 = 0x7f08015d;
	public static final int imageButton92 = 0x7f08015e;
	public static final int imageButton93 = 0x7f08015f;
	public static final int imageButton94 = 0x7f080160;
	public static final int imageButton95 = 0x7f080161;
	public static final int imageButton96 = 0x7f080162;
	public static final int imageButton97 = 0x7f080163;
	public static final int imageButton98 = 0x7f080164;
	public static final int imageButton99 = 0x7f080165;
	/**
	 * imageView1 to imageView3 follow imageButton99 because 'B' (66) sorts below 'V' (86) after
	 * the shared image prefix. imageViewN is 0x7f080165 plus N.
	 */
	public static final int imageView1 = 0x7f080166;
	public static final int imageView2 = 0x7f080167;
	public static final int imageView3 = 0x7f080168;
	/**
	 * info (0x7f080169) precedes infoHolder, infoPopupText and infoWidgetText, which are ordered
	 * H, P, W. insuranceLay then follows because 'f' sorts below 's'.
	 */
	public static final int info = 0x7f080169;
	public static final int infoHolder = 0x7f08016a;
	public static final int infoPopupText = 0x7f08016b;
	public static final int infoWidgetText = 0x7f08016c;
	public static final int insuranceLay = 0x7f08016d;
	public static final int invisible = 0x7f08016e;
	public static final int italic = 0x7f08016f;
	public static final int item_touch_helper_previous_elevation = 0x7f080170;
	/**
	 * ivBJ, ivIcon and ivrezLine (0x7f080171 to 0x7f080173) are ordered B, I, then lowercase r,
	 * which sorts above every uppercase letter.
	 */
	public static final int ivBJ = 0x7f080171;
	public static final int ivIcon = 0x7f080172;
	public static final int ivrezLine = 0x7f080173;
	public static final int labeled = 0x7f080174;
	public static final int largeLabel = 0x7f080175;
	/**
	 * lbutton1 to lbutton4 are single-digit, so lbuttonN is 0x7f080175 plus N; for example,
	 * lbutton4 is 0x7f080179.
	 */
	public static final int lbutton1 = 0x7f080176;
	public static final int lbutton2 = 0x7f080177;
	public static final int lbutton3 = 0x7f080178;
	public static final int lbutton4 = 0x7f080179;
	/**
	 * left (0x7f08017a) and its six positional forms up to leftTopCrop (0x7f080180) share their
	 * relative order with the right family, which starts at 0x7f0801fe. Each right form is its
	 * left form plus 0x84 (132); for example, leftTopCrop plus 0x84 gives rightTopCrop,
	 * 0x7f080204.
	 */
	public static final int left = 0x7f08017a;
	public static final int leftBottom = 0x7f08017b;
	public static final int leftBottomCrop = 0x7f08017c;
	public static final int leftCenter = 0x7f08017d;
	public static final int leftCenterCrop = 0x7f08017e;
	public static final int leftTop = 0x7f08017f;
	public static final int leftTopCrop = 0x7f080180;
	public static final int left_drawer = 0x7f080181;
	public static final int light = 0x7f080182;
	public static final int line1 = 0x7f080183;
	public static final int line3 = 0x7f080184;
	/**
	 * linear1 to linear12 follow string order. linear1 is 0x7f080185, linear10 to linear12 take
	 * 0x7f080186 to 0x7f080188, and linear2 to linear9 take 0x7f080189 to 0x7f080190. So for N
	 * from 2 to 9 the value is 0x7f080187 plus N.
	 */
	public static final int linear1 = 0x7f080185;
	public static final int linear10 = 0x7f080186;
	public static final int linear11 = 0x7f080187;
	public static final int linear12 = 0x7f080188;
	public static final int linear2 = 0x7f080189;
	public static final int linear3 = 0x7f08018a;
	public static final int linear4 = 0x7f08018b;
	public static final int linear5 = 0x7f08018c;
	public static final int linear6 = 0x7f08018d;
	public static final int linear7 = 0x7f08018e;
	public static final int linear8 = 0x7f08018f;
	public static final int linear9 = 0x7f080190;
	/**
	 * linearLayout1 comes after linear9 because '9' (57) sorts below 'L' (76). linearLayout1 is
	 * 0x7f080191, and linearLayout10 to linearLayout13 take the next four values, so linearLayout2
	 * is 0x7f080196.
	 */
	public static final int linearLayout1 = 0x7f080191;
	public static final int linearLayout10 = 0x7f080192;
	public static final int linearLayout11 = 0x7f080193;
	public static final int linearLayout12 = 0x7f080194;
	public static final int linearLayout13 = 0x7f080195;
	public static final int linearLayout2 = 0x7f080196;
	public static final int linearLayout3 = 0x7f080197;
	/**
	 * linearLayout3a sorts right after linearLayout3, because a name extending another follows it
	 * directly. It takes 0x7f080198 and pushes linearLayout4 to 0x7f080199, so linearLayoutN for N
	 * from 4 to 9 is 0x7f080195 plus N.
	 */
	public static final int linearLayout3a = 0x7f080198;
	public static final int linearLayout4 = 0x7f080199;
	public static final int linearLayout5 = 0x7f08019a;
	public static final int linearLayout6 = 0x7f08019b;
	public static final int linearLayout7 = 0x7f08019c;
	public static final int linearLayout8 = 0x7f08019d;
	public static final int linearLayout9 = 0x7f08019e;
	public static final int linearMain = 0x7f08019f;
	public static final int linearWrapper = 0x7f0801a0;
	public static final int listMode = 0x7f0801a1;
	public static final int list_item = 0x7f0801a2;
	public static final int mainLayout = 0x7f0801a3;
	public static final int masked = 0x7f0801a4;
	/**
	 * mbutton1 is 0x7f0801a5 and mbutton10 takes the next value. So mbutton2 to mbutton9 sit at
	 * 0x7f0801a7 to 0x7f0801ae, which is 0x7f0801a5 plus N for those N.
	 */
	public static final int mbutton1 = 0x7f0801a5;
	public static final int mbutton10 = 0x7f0801a6;
	public static final int mbutton2 = 0x7f0801a7;
	public static final int mbutton3 = 0x7f0801a8;
	public static final int mbutton4 = 0x7f0801a9;
	public static final int mbutton5 = 0x7f0801aa;
	public static final int mbutton6 = 0x7f0801ab;
	public static final int mbutton7 = 0x7f0801ac;
	public static final int mbutton8 = 0x7f0801ad;
	public static final int mbutton9 = 0x7f0801ae;
	public static final int media_actions = 0x7f0801af;
	public static final int message = 0x7f0801b0;
	public static final int middle = 0x7f0801b1;
	public static final int mini = 0x7f0801b2;
	public static final int month_grid = 0x7f0801b3;
	public static final int month_navigation_bar = 0x7f0801b4;
	public static final int month_navigation_fragment_toggle = 0x7f0801b5;
	public static final int month_navigation_next = 0x7f0801b6;
	public static final int month_navigation_previous = 0x7f0801b7;
	public static final int month_title = 0x7f0801b8;
	/**
	 * The mtrl_ names follow month_title because 'o' sorts below 't' at the second character.
	 * Within them, mtrl_calendar_ precedes mtrl_card_ because 'l' sorts below 'r'.
	 */
	public static final int mtrl_calendar_day_selector_frame = 0x7f0801b9;
	public static final int mtrl_calendar_days_of_week = 0x7f0801ba;
	public static final int mtrl_calendar_frame = 0x7f0801bb;
	public static final int mtrl_calendar_main_pane = 0x7f0801bc;
	public static final int mtrl_calendar_months = 0x7f0801bd;
	public static final int mtrl_calendar_selection_frame = 0x7f0801be;
	public static final int mtrl_calendar_text_input_frame = 0x7f0801bf;
	public static final int mtrl_calendar_year_selector_frame = 0x7f0801c0;
	public static final int mtrl_card_checked_layer_id = 0x7f0801c1;
	public static final int mtrl_child_content_container = 0x7f0801c2;
	public static final int mtrl_internal_children_alpha_tag = 0x7f0801c3;
	public static final int mtrl_picker_fullscreen = 0x7f0801c4;
	public static final int mtrl_picker_header = 0x7f0801c5;
	public static final int mtrl_picker_header_selection_text = 0x7f0801c6;
	public static final int mtrl_picker_header_title_and_selection = 0x7f0801c7;
	public static final int mtrl_picker_header_toggle = 0x7f0801c8;
	public static final int mtrl_picker_text_input_date = 0x7f0801c9;
	public static final int mtrl_picker_text_input_range_end = 0x7f0801ca;
	public static final int mtrl_picker_text_input_range_start = 0x7f0801cb;
	public static final int mtrl_picker_title_text = 0x7f0801cc;
	public static final int multiply = 0x7f0801cd;
	public static final int navigation_header_container = 0x7f0801ce;
	public static final int navmenuitem_count = 0x7f0801cf;
	public static final int navmenuitem_icon = 0x7f0801d0;
	public static final int navmenuitem_label = 0x7f0801d1;
	public static final int navmenusection_label = 0x7f0801d2;
	/**
	 * never, noScroll, noWidgetsLayout, none and normal (0x7f0801d3 to 0x7f0801d7) put uppercase
	 * continuations before lowercase ones. noScroll and noWidgetsLayout precede none because 'S'
	 * and 'W' sort below 'n'.
	 */
	public static final int never = 0x7f0801d3;
	public static final int noScroll = 0x7f0801d4;
	public static final int noWidgetsLayout = 0x7f0801d5;
	public static final int none = 0x7f0801d6;
	public static final int normal = 0x7f0801d7;
	public static final int notification_background = 0x7f0801d8;
	public static final int notification_main_column = 0x7f0801d9;
	public static final int notification_main_column_container = 0x7f0801da;
	public static final int obutton1 = 0x7f0801db;
	public static final int off = 0x7f0801dc;
	public static final int on = 0x7f0801dd;
	public static final int outline = 0x7f0801de;
	public static final int packed = 0x7f0801df;
	public static final int parallax = 0x7f0801e0;
	/**
	 * parent, parentPanel and parent_matrix take 0x7f0801e1 to 0x7f0801e3 by the prefix,
	 * uppercase, underscore order. password_toggle follows because 'r' sorts below 's'.
	 */
	public static final int parent = 0x7f0801e1;
	public static final int parentPanel = 0x7f0801e2;
	public static final int parent_matrix = 0x7f0801e3;
	public static final int password_toggle = 0x7f0801e4;
	public static final int peekHeight = 0x7f0801e5;
	public static final int percent = 0x7f0801e6;
	public static final int pin = 0x7f0801e7;
	public static final int playerLay = 0x7f0801e8;
	public static final int playerLayLeft = 0x7f0801e9;
	public static final int playerLayOne = 0x7f0801ea;
	public static final int playerLayRight = 0x7f0801eb;
	/**
	 * polje1 to polje4 are single-digit, so poljeN is 0x7f0801eb plus N. poljeDaInsurance and
	 * poljeNeInsurance follow at 0x7f0801f0 and 0x7f0801f1, since digits sort below uppercase
	 * letters.
	 */
	public static final int polje1 = 0x7f0801ec;
	public static final int polje2 = 0x7f0801ed;
	public static final int polje3 = 0x7f0801ee;
	public static final int polje4 = 0x7f0801ef;
	public static final int poljeDaInsurance = 0x7f0801f0;
	public static final int poljeNeInsurance = 0x7f0801f1;
	/**
	 * premiumLockViewN is 0x7f0801f1 plus N, so premiumLockView3 is 0x7f0801f4.
	 */
	public static final int premiumLockView1 = 0x7f0801f2;
	public static final int premiumLockView2 = 0x7f0801f3;
	public static final int premiumLockView3 = 0x7f0801f4;
	public static final int progress_circular = 0x7f0801f5;
	public static final int progress_horizontal = 0x7f0801f6;
	public static final int radio = 0x7f0801f7;
	public static final int refreshWidget = 0x7f0801f8;
	/**
	 * relContainer precedes relativeLayout1 because 'C' (67) sorts below 'a' (97). relativeLayoutN
	 * is then 0x7f0801f9 plus N.
	 */
	public static final int relContainer = 0x7f0801f9;
	public static final int relativeLayout1 = 0x7f0801fa;
	public static final int relativeLayout2 = 0x7f0801fb;
	public static final int relativeLayout3 = 0x7f0801fc;
	public static final int restoreDefault = 0x7f0801fd;
	public static final int right = 0x7f0801fe;
	public static final int rightBottom = 0x7f0801ff;
	public static final int rightBottomCrop = 0x7f080200;
	public static final int rightCenter = 0x7f080201;
	public static final int rightCenterCrop = 0x7f080202;
	public static final int rightTop = 0x7f080203;
	public static final int rightTopCrop = 0x7f080204;
	/**
	 * right_icon and right_side follow rightTopCrop (0x7f080204), because '_' sorts above the
	 * uppercase letters. They take 0x7f080205 and 0x7f080206.
	 */
	public static final int right_icon = 0x7f080205;
	public static final int right_side = 0x7f080206;
	public static final int rounded = 0x7f080207;
	public static final int save_non_transition_alpha = 0x7f080208;
	public static final int save_overlay_view = 0x7f080209;
	public static final int scale = 0x7f08020a;
	/**
	 * screen (0x7f08020b) precedes the five longer screen names, which are ordered A, I, P, S, S.
	 * screenSettings (0x7f08020f) comes before screenStats (0x7f080210) because 'e' sorts below
	 * 't'.
	 */
	public static final int screen = 0x7f08020b;
	public static final int screenActiveWidgets = 0x7f08020c;
	public static final int screenInfo = 0x7f08020d;
	public static final int screenPremium = 0x7f08020e;
	public static final int screenSettings = 0x7f08020f;
	public static final int screenStats = 0x7f080210;
	/**
	 * scroll (0x7f080211) comes first, then scrollIndicatorDown, scrollIndicatorUp and scrollView
	 * by uppercase letter. scrollable and scroller follow at 0x7f080215 and 0x7f080216, because
	 * lowercase sorts above uppercase and 'a' below 'e'.
	 */
	public static final int scroll = 0x7f080211;
	public static final int scrollIndicatorDown = 0x7f080212;
	public static final int scrollIndicatorUp = 0x7f080213;
	public static final int scrollView = 0x7f080214;
	public static final int scrollable = 0x7f080215;
	public static final int scroller = 0x7f080216;
	public static final int search_badge = 0x7f080217;
	public static final int search_bar = 0x7f080218;
	public static final int search_button = 0x7f080219;
	public static final int search_close_btn = 0x7f08021a;
	public static final int search_edit_frame = 0x7f08021b;
	public static final int search_go_btn = 0x7f08021c;
	public static final int search_mag_icon = 0x7f08021d;
	public static final int search_plate = 0x7f08021e;
	public static final int search_src_text = 0x7f08021f;
	public static final int search_voice_btn = 0x7f080220;
	public static final int seclay = 0x7f080221;
	public static final int seekBar1 = 0x7f080222;
	public static final int seekBarActionItem = 0x7f080223;
	public static final int select_dialog_listview = 0x7f080224;
	public static final int selected = 0x7f080225;
	/**
	 * separator1 to separator5 give separatorN as 0x7f080225 plus N. separatorInsurance
	 * (0x7f08022b) and separatorSplit (0x7f08022c) follow because '5' sorts below 'I' and 'I'
	 * below 'S'.
	 */
	public static final int separator1 = 0x7f080226;
	public static final int separator2 = 0x7f080227;
	public static final int separator3 = 0x7f080228;
	public static final int separator4 = 0x7f080229;
	public static final int separator5 = 0x7f08022a;
	public static final int separatorInsurance = 0x7f08022b;
	public static final int separatorSplit = 0x7f08022c;
	/**
	 * This lowercase shift (0x7f08022d, position 557) is a different field from SHIFT near the
	 * top. Lowercase sorting above uppercase places it 551 positions later.
	 */
	public static final int shift = 0x7f08022d;
	public static final int shortcut = 0x7f08022e;
	public static final int showCustom = 0x7f08022f;
	public static final int showHome = 0x7f080230;
	public static final int showTitle = 0x7f080231;
	public static final int skipCollapsed = 0x7f080232;
	public static final int slide = 0x7f080233;
	public static final int smallLabel = 0x7f080234;
	public static final int snackbar_action = 0x7f080235;
	public static final int snackbar_text = 0x7f080236;
	public static final int snap = 0x7f080237;
	public static final int snapMargins = 0x7f080238;
	public static final int spacer = 0x7f080239;
	public static final int split_action_bar = 0x7f08023a;
	public static final int spread = 0x7f08023b;
	public static final int spread_inside = 0x7f08023c;
	public static final int src_atop = 0x7f08023d;
	public static final int src_in = 0x7f08023e;
	public static final int src_over = 0x7f08023f;
	public static final int standard = 0x7f080240;
	public static final int start = 0x7f080241;
	public static final int startInside = 0x7f080242;
	public static final int status_bar_latest_event_content = 0x7f080243;
	public static final int stretch = 0x7f080244;
	public static final int submenuarrow = 0x7f080245;
	public static final int submit_area = 0x7f080246;
	public static final int tabLayout = 0x7f080247;
	public static final int tabLayoutWrapper = 0x7f080248;
	public static final int tabMode = 0x7f080249;
	/**
	 * The eight tag_ names run 0x7f08024a to 0x7f080251, ordered by the text after tag_.
	 * tag_accessibility_actions comes first and tag_unhandled_key_listeners last.
	 */
	public static final int tag_accessibility_actions = 0x7f08024a;
	public static final int tag_accessibility_clickable_spans = 0x7f08024b;
	public static final int tag_accessibility_heading = 0x7f08024c;
	public static final int tag_accessibility_pane_title = 0x7f08024d;
	public static final int tag_screen_reader_focusable = 0x7f08024e;
	public static final int tag_transition_group = 0x7f08024f;
	public static final int tag_unhandled_key_event_manager = 0x7f080250;
	public static final int tag_unhandled_key_listeners = 0x7f080251;
	public static final int test_checkbox_android_button_tint = 0x7f080252;
	public static final int test_checkbox_app_button_tint = 0x7f080253;
	/**
	 * text (0x7f080254) precedes text2 and textEnd, since '2' (50) sorts below 'E' (69).
	 * textinput_counter comes after text_input_start_icon because '_' (95) sorts below 'i' (105).
	 */
	public static final int text = 0x7f080254;
	public static final int text2 = 0x7f080255;
	public static final int textEnd = 0x7f080256;
	public static final int textSpacerNoButtons = 0x7f080257;
	public static final int textSpacerNoTitle = 0x7f080258;
	public static final int textStart = 0x7f080259;
	public static final int textTest = 0x7f08025a;
	public static final int textView1 = 0x7f08025b;
	public static final int textView2 = 0x7f08025c;
	public static final int text_input_end_icon = 0x7f08025d;
	public static final int text_input_start_icon = 0x7f08025e;
	public static final int textinput_counter = 0x7f08025f;
	public static final int textinput_error = 0x7f080260;
	public static final int textinput_helper_text = 0x7f080261;
	public static final int thirdlay = 0x7f080262;
	public static final int time = 0x7f080263;
	public static final int title = 0x7f080264;
	public static final int titleDividerNoCustom = 0x7f080265;
	public static final int title_template = 0x7f080266;
	public static final int top = 0x7f080267;
	public static final int topPanel = 0x7f080268;
	public static final int touch_outside = 0x7f080269;
	public static final int transition_current_scene = 0x7f08026a;
	public static final int transition_layout_save = 0x7f08026b;
	public static final int transition_position = 0x7f08026c;
	public static final int transition_scene_layoutid_cache = 0x7f08026d;
	public static final int transition_transform = 0x7f08026e;
	/**
	 * The tv-prefixed names run 0x7f08026f to 0x7f08028c. Every tv-plus-uppercase name comes
	 * first, then tv_banka_novac and tv_igrac_novac, then tvinfo. This is because uppercase
	 * letters (up to 'Z', 90) sort below '_' (95), which sorts below lowercase 'i' (105).
	 */
	public static final int tvActiveWidget = 0x7f08026f;
	public static final int tvAppAuthor = 0x7f080270;
	public static final int tvAppName = 0x7f080271;
	public static final int tvAppVersion = 0x7f080272;
	public static final int tvAuthor = 0x7f080273;
	public static final int tvDealerCount = 0x7f080274;
	public static final int tvDummyTextView = 0x7f080275;
	public static final int tvDummyTextView2 = 0x7f080276;
	/**
	 * tvElement1Opis sits between tvElement1 and tvElement2, because a name extending another
	 * follows it directly. The same rule places tvDummyTextView2, tvGamesPlayedInfo,
	 * tvLicenceVScroll, tvOtkljucanoIliNovacInfo and tvPorukaBold.
	 */
	public static final int tvElement1 = 0x7f080277;
	public static final int tvElement1Opis = 0x7f080278;
	public static final int tvElement2 = 0x7f080279;
	public static final int tvElement2Opis = 0x7f08027a;
	public static final int tvEmailSupport = 0x7f08027b;
	public static final int tvGamesPlayed = 0x7f08027c;
	public static final int tvGamesPlayedInfo = 0x7f08027d;
	public static final int tvIgracCount = 0x7f08027e;
	public static final int tvIgracSplitCount = 0x7f08027f;
	public static final int tvIznos = 0x7f080280;
	public static final int tvLicence = 0x7f080281;
	public static final int tvLicenceVScroll = 0x7f080282;
	public static final int tvOtkljucano = 0x7f080283;
	public static final int tvOtkljucanoIliNovacInfo = 0x7f080284;
	public static final int tvPercentOff = 0x7f080285;
	public static final int tvPoruka = 0x7f080286;
	public static final int tvPorukaBold = 0x7f080287;
	/**
	 * tvURL (0x7f080288) precedes tvUlog (0x7f080289) because, after tvU, uppercase 'R' (82) sorts
	 * below lowercase 'l' (108).
	 */
	public static final int tvURL = 0x7f080288;
	public static final int tvUlog = 0x7f080289;
	public static final int tv_banka_novac = 0x7f08028a;
	public static final int tv_igrac_novac = 0x7f08028b;
	public static final int tvinfo = 0x7f08028c;
	public static final int unchecked = 0x7f08028d;
	public static final int uniform = 0x7f08028e;
	public static final int unlabeled = 0x7f08028f;
	public static final int up = 0x7f080290;
	public static final int useLogo = 0x7f080291;
	/**
	 * viewPager precedes view_offset_helper because 'P' (80) sorts below '_' (95). visible follows
	 * both because 'e' sorts below 's' at the third character.
	 */
	public static final int viewPager = 0x7f080292;
	public static final int view_offset_helper = 0x7f080293;
	public static final int visible = 0x7f080294;
	public static final int wide = 0x7f080295;
	public static final int withText = 0x7f080296;
	public static final int wrap = 0x7f080297;
	/**
	 * wrap_content is the last entry at 0x7f080298, which is 2131231384 in decimal and position
	 * 664, making 665 constants in all. A name sorting after it would take 0x7f080299 without
	 * moving any other value. A name sorting anywhere earlier would shift every value after it, if
	 * the one-step order is kept.
	 */
	public static final int wrap_content = 0x7f080298;
}
