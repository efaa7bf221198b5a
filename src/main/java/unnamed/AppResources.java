/*
 * Holds a fixed table of named int constants in the nested ViewIds class, with no methods, no
 * mutable state and no required call order. Callers read a constant by its qualified name, such as
 * AppResources.ViewIds.btnSave, and pass or compare the plain int; nothing here looks a value up,
 * checks it or maps it back to a name. Each value is exactly one greater than the value declared
 * before it, so the table forms one unbroken run of distinct integers from 2131361792 to
 * 2131362382. Every field is a static final int with a literal initializer, which makes each a
 * compile-time constant that the compiler copies into the code that uses it, so changing a number
 * here only reaches callers once they are recompiled.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would carry nothing, because every member here is static; the class
 * serves only as the outer name through which ViewIds is reached.
 */
public final class AppResources
{
	/**
	 * A static nested class, so AppResources.ViewIds.X resolves without any AppResources instance.
	 * Its 591 fields run in character-code order of their names: the all-capital block comes first
	 * because capital letters sort before lower-case ones, and digits and underscores sort by code
	 * rather than by meaning. Placing a new name by that order would force every later value up by
	 * one to keep the run unbroken, and code already compiled against the old numbers would keep
	 * using them until rebuilt.
	 */
	public static final class ViewIds {
		/**
		 * Anchors the run, so any field's value equals 2131361792 plus its zero-based position in
		 * this list. For example, SHOW_PATH is the eleventh entry, position 10, so 2131361792 + 10
		 * gives 2131361802, which matches its initializer. The capitalised names in this first
		 * block are separate identifiers from any lower-case spellings further down.
		 */
		public static final int ALT = 2131361792;
		public static final int BOTTOM_END = 2131361793;
		public static final int BOTTOM_START = 2131361794;
		public static final int CTRL = 2131361795;
		public static final int FILL = 2131361796;
		public static final int FUNCTION = 2131361797;
		public static final int META = 2131361798;
		public static final int NO_DEBUG = 2131361799;
		public static final int SHIFT = 2131361800;
		/**
		 * All values are distinct, so any subset of these constants can serve together as case
		 * labels in one switch without a duplicate-label compile error; being constant
		 * expressions, they are valid case labels in the first place.
		 */
		public static final int SHOW_ALL = 2131361801;
		public static final int SHOW_PATH = 2131361802;
		public static final int SHOW_PROGRESS = 2131361803;
		public static final int STROKE = 2131361804;
		public static final int SYM = 2131361805;
		public static final int TOP_END = 2131361806;
		public static final int TOP_START = 2131361807;
		/**
		 * Begins the lower-case block directly after TOP_START with no gap: TOP_START holds
		 * 2131361807 and acc holds 2131361808. Names are used exactly as spelled; the identifier
		 * alone is how callers refer to the entry.
		 */
		public static final int acc = 2131361808;
		public static final int accelerate = 2131361809;
		public static final int accessibility_action_clickable_span = 2131361810;
		public static final int accessibility_custom_action_0 = 2131361811;
		public static final int accessibility_custom_action_1 = 2131361812;
		/**
		 * The numbered accessibility_custom_action entries follow string order, so the suffixes 10
		 * to 19 sit between 1 and 2, and 30 and 31 sit between 3 and 4. The suffix is therefore
		 * not the offset: suffix 0 holds 2131361811 while suffix 9, the last of the 32, holds
		 * 2131361842, so mapping an index 0 to 31 onto these constants cannot be done by adding
		 * the index to the first one.
		 */
		public static final int accessibility_custom_action_10 = 2131361813;
		public static final int accessibility_custom_action_11 = 2131361814;
		public static final int accessibility_custom_action_12 = 2131361815;
		public static final int accessibility_custom_action_13 = 2131361816;
		public static final int accessibility_custom_action_14 = 2131361817;
		public static final int accessibility_custom_action_15 = 2131361818;
		public static final int accessibility_custom_action_16 = 2131361819;
		public static final int accessibility_custom_action_17 = 2131361820;
		public static final int accessibility_custom_action_18 = 2131361821;
		public static final int accessibility_custom_action_19 = 2131361822;
		public static final int accessibility_custom_action_2 = 2131361823;
		public static final int accessibility_custom_action_20 = 2131361824;
		public static final int accessibility_custom_action_21 = 2131361825;
		public static final int accessibility_custom_action_22 = 2131361826;
		public static final int accessibility_custom_action_23 = 2131361827;
		public static final int accessibility_custom_action_24 = 2131361828;
		public static final int accessibility_custom_action_25 = 2131361829;
		public static final int accessibility_custom_action_26 = 2131361830;
		public static final int accessibility_custom_action_27 = 2131361831;
		public static final int accessibility_custom_action_28 = 2131361832;
		public static final int accessibility_custom_action_29 = 2131361833;
		public static final int accessibility_custom_action_3 = 2131361834;
		public static final int accessibility_custom_action_30 = 2131361835;
		public static final int accessibility_custom_action_31 = 2131361836;
		public static final int accessibility_custom_action_4 = 2131361837;
		public static final int accessibility_custom_action_5 = 2131361838;
		public static final int accessibility_custom_action_6 = 2131361839;
		public static final int accessibility_custom_action_7 = 2131361840;
		public static final int accessibility_custom_action_8 = 2131361841;
		public static final int accessibility_custom_action_9 = 2131361842;
		/**
		 * action and action0 are adjacent because a name that is a prefix of another sorts before
		 * it; the same rule places chronometer before chronometerPlay and line before line1.
		 */
		public static final int action = 2131361843;
		public static final int action0 = 2131361844;
		public static final int action_bar = 2131361845;
		public static final int action_bar_activity_content = 2131361846;
		public static final int action_bar_container = 2131361847;
		public static final int action_bar_root = 2131361848;
		public static final int action_bar_spinner = 2131361849;
		public static final int action_bar_subtitle = 2131361850;
		public static final int action_bar_title = 2131361851;
		public static final int action_container = 2131361852;
		public static final int action_context_bar = 2131361853;
		public static final int action_divider = 2131361854;
		public static final int action_image = 2131361855;
		public static final int action_menu_divider = 2131361856;
		public static final int action_menu_presenter = 2131361857;
		public static final int action_mode_bar = 2131361858;
		public static final int action_mode_bar_stub = 2131361859;
		public static final int action_mode_close_button = 2131361860;
		public static final int action_text = 2131361861;
		public static final int actions = 2131361862;
		public static final int activity_chooser_view_content = 2131361863;
		public static final int add = 2131361864;
		public static final int alertTitle = 2131361865;
		public static final int aligned = 2131361866;
		public static final int all = 2131361867;
		public static final int always = 2131361868;
		public static final int amc = 2131361869;
		public static final int animateToEnd = 2131361870;
		public static final int animateToStart = 2131361871;
		public static final int asConfigured = 2131361872;
		public static final int async = 2131361873;
		public static final int auto = 2131361874;
		public static final int autoComplete = 2131361875;
		public static final int autoCompleteToEnd = 2131361876;
		public static final int autoCompleteToStart = 2131361877;
		public static final int automatic = 2131361878;
		public static final int back = 2131361879;
		public static final int background = 2131361880;
		public static final int barrier = 2131361881;
		public static final int baseline = 2131361882;
		public static final int beginOnFirstDraw = 2131361883;
		public static final int beginning = 2131361884;
		public static final int blocking = 2131361885;
		public static final int bod = 2131361886;
		public static final int bottom = 2131361887;
		public static final int bounce = 2131361888;
		public static final int browser_actions_header_text = 2131361889;
		public static final int browser_actions_menu_item_icon = 2131361890;
		public static final int browser_actions_menu_item_text = 2131361891;
		public static final int browser_actions_menu_items = 2131361892;
		public static final int browser_actions_menu_view = 2131361893;
		/**
		 * The btn-prefixed entries are contiguous only because of the sort, running from btnAbout
		 * at 2131361894 to btnViewClose at 2131361921, 28 values. Nothing in the class groups
		 * them, so a numeric range test between those two bounds would also take in any new btn
		 * name sorted into the run, and every value after it would shift.
		 */
		public static final int btnAbout = 2131361894;
		public static final int btnCancel = 2131361895;
		public static final int btnCheckPer = 2131361896;
		public static final int btnClick = 2131361897;
		public static final int btnClose = 2131361898;
		public static final int btnCloseAd = 2131361899;
		public static final int btnDelete = 2131361900;
		public static final int btnDetail = 2131361901;
		public static final int btnEdit = 2131361902;
		public static final int btnEditFile = 2131361903;
		public static final int btnFeedback = 2131361904;
		public static final int btnHowToUser = 2131361905;
		public static final int btnInfo = 2131361906;
		public static final int btnMain = 2131361907;
		public static final int btnNewVoice = 2131361908;
		public static final int btnOpenFile = 2131361909;
		public static final int btnPermission = 2131361910;
		public static final int btnPriPo = 2131361911;
		public static final int btnRate = 2131361912;
		public static final int btnReName = 2131361913;
		public static final int btnReaNameAudio = 2131361914;
		public static final int btnSave = 2131361915;
		public static final int btnShare = 2131361916;
		public static final int btnStart = 2131361917;
		public static final int btnStartFree = 2131361918;
		public static final int btnStatus = 2131361919;
		public static final int btnTryAgain = 2131361920;
		public static final int btnViewClose = 2131361921;
		public static final int buttonPanel = 2131361922;
		public static final int cancel = 2131361923;
		public static final int cancel_action = 2131361924;
		public static final int cancel_button = 2131361925;
		public static final int center = 2131361926;
		public static final int center_horizontal = 2131361927;
		public static final int center_vertical = 2131361928;
		public static final int chain = 2131361929;
		public static final int chains = 2131361930;
		public static final int checkbox = 2131361931;
		public static final int checked = 2131361932;
		public static final int chip = 2131361933;
		/**
		 * chip1 to chip3 come after chip and before chip_group because digits sort below the
		 * underscore in character order.
		 */
		public static final int chip1 = 2131361934;
		public static final int chip2 = 2131361935;
		public static final int chip3 = 2131361936;
		public static final int chip_group = 2131361937;
		public static final int chronometer = 2131361938;
		public static final int chronometerPlay = 2131361939;
		public static final int clamp = 2131361940;
		public static final int clear_text = 2131361941;
		public static final int clip_horizontal = 2131361942;
		public static final int clip_vertical = 2131361943;
		public static final int collapseActionView = 2131361944;
		public static final int confirm_button = 2131361945;
		public static final int container = 2131361946;
		public static final int content = 2131361947;
		public static final int contentPanel = 2131361948;
		public static final int coordinator = 2131361949;
		public static final int cos = 2131361950;
		public static final int cta = 2131361951;
		public static final int custom = 2131361952;
		public static final int customPanel = 2131361953;
		public static final int cut = 2131361954;
		public static final int date_picker_actions = 2131361955;
		public static final int decelerate = 2131361956;
		public static final int decelerateAndComplete = 2131361957;
		public static final int decor_content_parent = 2131361958;
		public static final int default_activity_button = 2131361959;
		public static final int deltaRelative = 2131361960;
		public static final int desc = 2131361961;
		public static final int design_bottom_sheet = 2131361962;
		public static final int design_menu_item_action_area = 2131361963;
		public static final int design_menu_item_action_area_stub = 2131361964;
		public static final int design_menu_item_text = 2131361965;
		public static final int design_navigation_view = 2131361966;
		public static final int dialog_button = 2131361967;
		public static final int dimensions = 2131361968;
		public static final int direct = 2131361969;
		public static final int disableHome = 2131361970;
		public static final int disablePostScroll = 2131361971;
		public static final int disableScroll = 2131361972;
		public static final int dragDown = 2131361973;
		public static final int dragEnd = 2131361974;
		public static final int dragLeft = 2131361975;
		public static final int dragRight = 2131361976;
		public static final int dragStart = 2131361977;
		public static final int dragUp = 2131361978;
		public static final int dropdown_menu = 2131361979;
		public static final int easeIn = 2131361980;
		public static final int easeInOut = 2131361981;
		public static final int easeOut = 2131361982;
		public static final int edit_query = 2131361983;
		public static final int edtFeedback = 2131361984;
		public static final int edtRename = 2131361985;
		public static final int end = 2131361986;
		public static final int end_padder = 2131361987;
		public static final int enterAlways = 2131361988;
		public static final int enterAlwaysCollapsed = 2131361989;
		public static final int exitUntilCollapsed = 2131361990;
		public static final int expand_activities_button = 2131361991;
		public static final int expanded_menu = 2131361992;
		public static final int fade = 2131361993;
		/**
		 * Distinct from FILL in the capital block, since Java names are case-sensitive: FILL holds
		 * 2131361796 and fill holds 2131361994, so a switch may list both as separate cases.
		 */
		public static final int fill = 2131361994;
		public static final int fill_horizontal = 2131361995;
		public static final int fill_vertical = 2131361996;
		public static final int filled = 2131361997;
		public static final int fitToContents = 2131361998;
		public static final int fixed = 2131361999;
		/**
		 * Lands on the round figure 2131362000 purely through its position: it is entry 208
		 * counted from ALT at zero, and 2131361792 + 208 gives 2131362000. The roundness carries
		 * no meaning beyond that count.
		 */
		public static final int flSelectedIndicatorContainer = 2131362000;
		public static final int flip = 2131362001;
		public static final int floating = 2131362002;
		public static final int forever = 2131362003;
		public static final int fragment_container_view_tag = 2131362004;
		public static final int ghost_view = 2131362005;
		public static final int ghost_view_holder = 2131362006;
		public static final int glide_custom_view_target_tag = 2131362007;
		public static final int gone = 2131362008;
		public static final int graph = 2131362009;
		public static final int graph_wrap = 2131362010;
		public static final int group = 2131362011;
		public static final int group_divider = 2131362012;
		public static final int groups = 2131362013;
		public static final int hardware = 2131362014;
		public static final int hideable = 2131362015;
		public static final int home = 2131362016;
		public static final int homeAsUp = 2131362017;
		public static final int honorRequest = 2131362018;
		public static final int horizontal = 2131362019;
		public static final int icDetailPlay = 2131362020;
		public static final int icNoItem = 2131362021;
		public static final int icPer = 2131362022;
		public static final int icRecorder = 2131362023;
		public static final int icToolbar = 2131362024;
		/**
		 * ic_2 follows icToolbar because the underscore's character code is higher than any
		 * capital letter's, so a mixed naming style splits similar prefixes apart. icc and icon
		 * then come after the ic_ run, since lower-case letters sort above the underscore.
		 */
		public static final int ic_2 = 2131362025;
		public static final int ic_3 = 2131362026;
		public static final int ic_4 = 2131362027;
		public static final int ic_5 = 2131362028;
		/**
		 * ic_2 to ic_6 hold 2131362025 to 2131362029, five consecutive values, so within this run
		 * the suffix minus 2 equals the offset from ic_2.
		 */
		public static final int ic_6 = 2131362029;
		public static final int icc = 2131362030;
		public static final int icon = 2131362031;
		public static final int icon_frame = 2131362032;
		public static final int icon_group = 2131362033;
		public static final int ifRoom = 2131362034;
		public static final int ignore = 2131362035;
		public static final int ignoreRequest = 2131362036;
		public static final int image = 2131362037;
		public static final int imgBackEffect = 2131362038;
		public static final int imgBackFile = 2131362039;
		public static final int imgBgPro = 2131362040;
		public static final int imgClose = 2131362041;
		public static final int imgDetail = 2131362042;
		public static final int imgEff = 2131362043;
		public static final int imgFailed = 2131362044;
		public static final int imgFeedBack = 2131362045;
		public static final int imgLogo = 2131362046;
		public static final int imgLogoSetting = 2131362047;
		public static final int imgNavigation = 2131362048;
		public static final int imgNoItem = 2131362049;
		public static final int imgPause = 2131362050;
		public static final int imgPermission = 2131362051;
		public static final int imgPlay = 2131362052;
		public static final int imgPlayAudio = 2131362053;
		public static final int imgPremium = 2131362054;
		public static final int imgRate = 2131362055;
		public static final int imgRecorder = 2131362056;
		public static final int imgRecorderAbout = 2131362057;
		public static final int imgStopAudio = 2131362058;
		public static final int imvTip = 2131362059;
		public static final int indicator = 2131362060;
		public static final int info = 2131362061;
		public static final int invisible = 2131362062;
		public static final int italic = 2131362063;
		public static final int item_touch_helper_previous_elevation = 2131362064;
		/**
		 * ivPlay precedes iv_file and iv_folder for the same character-order reason that puts
		 * icToolbar before ic_2.
		 */
		public static final int ivPlay = 2131362065;
		public static final int iv_file = 2131362066;
		public static final int iv_folder = 2131362067;
		public static final int jumpToEnd = 2131362068;
		public static final int jumpToStart = 2131362069;
		public static final int labeled = 2131362070;
		public static final int largeLabel = 2131362071;
		public static final int layout = 2131362072;
		public static final int left = 2131362073;
		public static final int line = 2131362074;
		/**
		 * The digit suffixes here do not track values: line1 holds 2131362075 and line3 holds
		 * 2131362076, one apart, so neither can be derived from the other by arithmetic on the
		 * suffix.
		 */
		public static final int line1 = 2131362075;
		public static final int line3 = 2131362076;
		public static final int linear = 2131362077;
		public static final int list = 2131362078;
		public static final int listMode = 2131362079;
		public static final int list_item = 2131362080;
		/**
		 * ll2 to ll6 hold 2131362081 to 2131362085, so for this run the suffix minus 2 gives the
		 * offset from ll2; llAbout follows at 2131362086, because digits sort below capital
		 * letters.
		 */
		public static final int ll2 = 2131362081;
		public static final int ll3 = 2131362082;
		public static final int ll4 = 2131362083;
		public static final int ll5 = 2131362084;
		public static final int ll6 = 2131362085;
		public static final int llAbout = 2131362086;
		public static final int llRename = 2131362087;
		public static final int llUnselectedIndicators = 2131362088;
		public static final int llView = 2131362089;
		/**
		 * ll_file and ll_folder come after llView because the capital V sorts below the
		 * underscore.
		 */
		public static final int ll_file = 2131362090;
		public static final int ll_folder = 2131362091;
		public static final int lottie_layer_name = 2131362092;
		public static final int masked = 2131362093;
		public static final int media_actions = 2131362094;
		public static final int message = 2131362095;
		public static final int middle = 2131362096;
		public static final int mini = 2131362097;
		public static final int mirror = 2131362098;
		public static final int month_grid = 2131362099;
		public static final int month_navigation_bar = 2131362100;
		public static final int month_navigation_fragment_toggle = 2131362101;
		public static final int month_navigation_next = 2131362102;
		public static final int month_navigation_previous = 2131362103;
		public static final int month_title = 2131362104;
		public static final int motion_base = 2131362105;
		public static final int mtrl_calendar_day_selector_frame = 2131362106;
		public static final int mtrl_calendar_days_of_week = 2131362107;
		public static final int mtrl_calendar_frame = 2131362108;
		public static final int mtrl_calendar_main_pane = 2131362109;
		public static final int mtrl_calendar_months = 2131362110;
		public static final int mtrl_calendar_selection_frame = 2131362111;
		public static final int mtrl_calendar_text_input_frame = 2131362112;
		public static final int mtrl_calendar_year_selector_frame = 2131362113;
		public static final int mtrl_card_checked_layer_id = 2131362114;
		public static final int mtrl_child_content_container = 2131362115;
		public static final int mtrl_internal_children_alpha_tag = 2131362116;
		public static final int mtrl_motion_snapshot_view = 2131362117;
		public static final int mtrl_picker_fullscreen = 2131362118;
		public static final int mtrl_picker_header = 2131362119;
		public static final int mtrl_picker_header_selection_text = 2131362120;
		public static final int mtrl_picker_header_title_and_selection = 2131362121;
		public static final int mtrl_picker_header_toggle = 2131362122;
		public static final int mtrl_picker_text_input_date = 2131362123;
		public static final int mtrl_picker_text_input_range_end = 2131362124;
		public static final int mtrl_picker_text_input_range_start = 2131362125;
		public static final int mtrl_picker_title_text = 2131362126;
		public static final int multiply = 2131362127;
		public static final int navigation_header_container = 2131362128;
		public static final int never = 2131362129;
		public static final int noScroll = 2131362130;
		public static final int none = 2131362131;
		public static final int normal = 2131362132;
		public static final int notification_background = 2131362133;
		public static final int notification_main_column = 2131362134;
		public static final int notification_main_column_container = 2131362135;
		public static final int off = 2131362136;
		public static final int on = 2131362137;
		public static final int outline = 2131362138;
		public static final int packed = 2131362139;
		public static final int parallax = 2131362140;
		public static final int parent = 2131362141;
		public static final int parentPanel = 2131362142;
		public static final int parentRelative = 2131362143;
		public static final int parent_matrix = 2131362144;
		public static final int password_toggle = 2131362145;
		public static final int path = 2131362146;
		public static final int pathRelative = 2131362147;
		public static final int peekHeight = 2131362148;
		public static final int percent = 2131362149;
		public static final int pgDownloadPl = 2131362150;
		public static final int picker = 2131362151;
		public static final int pin = 2131362152;
		public static final int position = 2131362153;
		public static final int postLayout = 2131362154;
		public static final int prSaveFile = 2131362155;
		public static final int progress = 2131362156;
		public static final int progressOpenFile = 2131362157;
		public static final int progress_circular = 2131362158;
		public static final int progress_horizontal = 2131362159;
		public static final int radio = 2131362160;
		public static final int ratio = 2131362161;
		public static final int rcEffect = 2131362162;
		public static final int rcFolder = 2131362163;
		public static final int rcGallery = 2131362164;
		public static final int rectangles = 2131362165;
		public static final int recycler_view = 2131362166;
		public static final int removeAds = 2131362167;
		public static final int repeat = 2131362168;
		public static final int restart = 2131362169;
		public static final int reverse = 2131362170;
		public static final int reverseSawtooth = 2131362171;
		public static final int right = 2131362172;
		public static final int right_icon = 2131362173;
		public static final int right_side = 2131362174;
		public static final int ripNo = 2131362175;
		public static final int ripRateNow = 2131362176;
		public static final int ripYes = 2131362177;
		public static final int rlContainer = 2131362178;
		public static final int rlIcon = 2131362179;
		public static final int rlImage = 2131362180;
		public static final int rlItemView = 2131362181;
		public static final int rlMainNotInternet = 2131362182;
		public static final int rlPlayAudio = 2131362183;
		public static final int rlPlayView = 2131362184;
		public static final int rlPremium = 2131362185;
		public static final int rlRecorder = 2131362186;
		public static final int rlStartAudio = 2131362187;
		public static final int rlSuccess = 2131362188;
		public static final int rlToolbar = 2131362189;
		public static final int rlView = 2131362190;
		public static final int rlViewBackground = 2131362191;
		public static final int rlViewProgress = 2131362192;
		public static final int rlViewRecorder = 2131362193;
		public static final int rlViewText = 2131362194;
		public static final int rounded = 2131362195;
		public static final int row_index_key = 2131362196;
		public static final int saveFailed = 2131362197;
		public static final int saveSuccess = 2131362198;
		public static final int save_non_transition_alpha = 2131362199;
		public static final int save_overlay_view = 2131362200;
		public static final int sawtooth = 2131362201;
		public static final int sbAudio = 2131362202;
		public static final int sbBar = 2131362203;
		public static final int scale = 2131362204;
		public static final int screen = 2131362205;
		public static final int scroll = 2131362206;
		public static final int scrollIndicatorDown = 2131362207;
		public static final int scrollIndicatorUp = 2131362208;
		public static final int scrollView = 2131362209;
		public static final int scrollable = 2131362210;
		public static final int search_badge = 2131362211;
		public static final int search_bar = 2131362212;
		public static final int search_button = 2131362213;
		public static final int search_close_btn = 2131362214;
		public static final int search_edit_frame = 2131362215;
		public static final int search_go_btn = 2131362216;
		public static final int search_mag_icon = 2131362217;
		public static final int search_plate = 2131362218;
		public static final int search_src_text = 2131362219;
		public static final int search_voice_btn = 2131362220;
		public static final int seekbar = 2131362221;
		public static final int seekbar_value = 2131362222;
		public static final int select_dialog_listview = 2131362223;
		public static final int selected = 2131362224;
		public static final int shortcut = 2131362225;
		public static final int showCustom = 2131362226;
		public static final int showHome = 2131362227;
		public static final int showTitle = 2131362228;
		public static final int simpleRatingBar = 2131362229;
		public static final int sin = 2131362230;
		public static final int skipCollapsed = 2131362231;
		public static final int slide = 2131362232;
		public static final int smallLabel = 2131362233;
		public static final int snackbar_action = 2131362234;
		public static final int snackbar_text = 2131362235;
		public static final int snap = 2131362236;
		public static final int snapMargins = 2131362237;
		public static final int soc = 2131362238;
		public static final int software = 2131362239;
		public static final int spacer = 2131362240;
		public static final int spinner = 2131362241;
		public static final int spline = 2131362242;
		public static final int split_action_bar = 2131362243;
		public static final int spread = 2131362244;
		public static final int spread_inside = 2131362245;
		public static final int square = 2131362246;
		public static final int src_atop = 2131362247;
		public static final int src_in = 2131362248;
		public static final int src_over = 2131362249;
		public static final int srn_root_layout = 2131362250;
		public static final int standard = 2131362251;
		public static final int start = 2131362252;
		public static final int startHorizontal = 2131362253;
		public static final int startVertical = 2131362254;
		public static final int staticLayout = 2131362255;
		public static final int staticPostLayout = 2131362256;
		public static final int status_bar_latest_event_content = 2131362257;
		public static final int stop = 2131362258;
		public static final int stretch = 2131362259;
		public static final int submenuarrow = 2131362260;
		public static final int submit_area = 2131362261;
		public static final int switchWidget = 2131362262;
		public static final int tabMode = 2131362263;
		public static final int tag_accessibility_actions = 2131362264;
		public static final int tag_accessibility_clickable_spans = 2131362265;
		public static final int tag_accessibility_heading = 2131362266;
		public static final int tag_accessibility_pane_title = 2131362267;
		public static final int tag_screen_reader_focusable = 2131362268;
		public static final int tag_transition_group = 2131362269;
		public static final int tag_unhandled_key_event_manager = 2131362270;
		public static final int tag_unhandled_key_listeners = 2131362271;
		public static final int test_checkbox_android_button_tint = 2131362272;
		public static final int test_checkbox_app_button_tint = 2131362273;
		public static final int test_radiobutton_android_button_tint = 2131362274;
		public static final int test_radiobutton_app_button_tint = 2131362275;
		public static final int text = 2131362276;
		public static final int text1 = 2131362277;
		public static final int text2 = 2131362278;
		public static final int text3 = 2131362279;
		public static final int textEnd = 2131362280;
		public static final int textSpacerNoButtons = 2131362281;
		public static final int textSpacerNoTitle = 2131362282;
		public static final int textStart = 2131362283;
		public static final int text_input_end_icon = 2131362284;
		public static final int text_input_start_icon = 2131362285;
		public static final int textinput_counter = 2131362286;
		public static final int textinput_error = 2131362287;
		public static final int textinput_helper_text = 2131362288;
		public static final int textinput_placeholder = 2131362289;
		public static final int textinput_prefix_text = 2131362290;
		public static final int textinput_suffix_text = 2131362291;
		public static final int time = 2131362292;
		public static final int title = 2131362293;
		public static final int titleDividerNoCustom = 2131362294;
		public static final int title_template = 2131362295;
		public static final int toggle = 2131362296;
		public static final int toolFile = 2131362297;
		public static final int toolbar = 2131362298;
		public static final int top = 2131362299;
		public static final int topPanel = 2131362300;
		public static final int touch_outside = 2131362301;
		public static final int transitionToEnd = 2131362302;
		public static final int transitionToStart = 2131362303;
		public static final int transition_current_scene = 2131362304;
		public static final int transition_layout_save = 2131362305;
		public static final int transition_position = 2131362306;
		public static final int transition_scene_layoutid_cache = 2131362307;
		public static final int transition_transform = 2131362308;
		public static final int triangle = 2131362309;
		/**
		 * tvAudioCode to tvTitle precede tv_child_count because capitals sort below the
		 * underscore, so the two spellings of this prefix form separate runs that are each
		 * contiguous.
		 */
		public static final int tvAudioCode = 2131362310;
		public static final int tvBitRate = 2131362311;
		public static final int tvInfoTitle = 2131362312;
		public static final int tvSampleRate = 2131362313;
		public static final int tvTitle = 2131362314;
		public static final int tv_child_count = 2131362315;
		public static final int tv_date_modify = 2131362316;
		public static final int tv_delete = 2131362317;
		public static final int tv_edit_name = 2131362318;
		public static final int tv_file_duration = 2131362319;
		public static final int tv_file_name = 2131362320;
		public static final int tv_folder_name = 2131362321;
		public static final int tv_info = 2131362322;
		public static final int tv_separate = 2131362323;
		public static final int tv_share = 2131362324;
		public static final int txt = 2131362325;
		/**
		 * txt3Day sits right after txt and before txtCancel because the digit 3 sorts below
		 * capital C; likewise txtTitle1 and txtTitle2 sort before txtTitleSub.
		 */
		public static final int txt3Day = 2131362326;
		public static final int txtCancel = 2131362327;
		public static final int txtCheckUpdate = 2131362328;
		public static final int txtCloseAbout = 2131362329;
		public static final int txtCloseFeed = 2131362330;
		public static final int txtCloseRate = 2131362331;
		public static final int txtLocked = 2131362332;
		public static final int txtName = 2131362333;
		public static final int txtNameAudio = 2131362334;
		public static final int txtNameEff = 2131362335;
		public static final int txtNameEffEct = 2131362336;
		public static final int txtNameStorage = 2131362337;
		public static final int txtNext = 2131362338;
		public static final int txtPolicy = 2131362339;
		public static final int txtPremium = 2131362340;
		public static final int txtPrice = 2131362341;
		public static final int txtProgress = 2131362342;
		public static final int txtRename = 2131362343;
		public static final int txtRight = 2131362344;
		public static final int txtSave = 2131362345;
		public static final int txtStep = 2131362346;
		public static final int txtTime = 2131362347;
		public static final int txtTitle = 2131362348;
		public static final int txtTitle1 = 2131362349;
		public static final int txtTitle2 = 2131362350;
		public static final int txtTitleSub = 2131362351;
		public static final int txtTitleTep = 2131362352;
		public static final int txtToad = 2131362353;
		public static final int txtTypeVideo = 2131362354;
		public static final int txtVersion = 2131362355;
		public static final int txtWelCome = 2131362356;
		public static final int unchecked = 2131362357;
		public static final int uniform = 2131362358;
		public static final int unlabeled = 2131362359;
		public static final int up = 2131362360;
		public static final int useLogo = 2131362361;
		public static final int vertical = 2131362362;
		/**
		 * view1 to view6 hold 2131362363 to 2131362368 and come before viewAnimation, since digits
		 * sort below capital letters; the suffix minus 1 gives the offset from view1.
		 */
		public static final int view1 = 2131362363;
		public static final int view2 = 2131362364;
		public static final int view3 = 2131362365;
		public static final int view4 = 2131362366;
		public static final int view5 = 2131362367;
		public static final int view6 = 2131362368;
		public static final int viewAnimation = 2131362369;
		public static final int viewPageIntro = 2131362370;
		public static final int viewPopup = 2131362371;
		public static final int viewRecorder = 2131362372;
		public static final int view_offset_helper = 2131362373;
		public static final int visible = 2131362374;
		public static final int visible_removing_fragment_view_tag = 2131362375;
		public static final int waveformSeekBar = 2131362376;
		public static final int wheelprogress = 2131362377;
		public static final int withText = 2131362378;
		public static final int withinBounds = 2131362379;
		public static final int wrap = 2131362380;
		public static final int wrap_content = 2131362381;
		/**
		 * Closes the run at 2131362382, which is 590 above ALT and confirms 591 entries. The
		 * largest int is 2147483647, which leaves 16121265 further values before another increment
		 * would wrap to a negative number. Appending new names after this one keeps every earlier
		 * value unchanged, while inserting them by sort order shifts everything that follows.
		 */
		public static final int zero_corner_chip = 2131362382;

	}
}
