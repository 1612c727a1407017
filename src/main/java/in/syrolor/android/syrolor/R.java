package in.syrolor.android.syrolor;

public final class R {
    public static final class anim {
        public static final int rotate = 0x7f040000;
        public static final int scale_down = 0x7f040001;
        public static final int scale_up = 0x7f040002;
        public static final int slide_down = 0x7f040003;
        public static final int slide_down_search = 0x7f040004;
        public static final int slide_left_right = 0x7f040005;
        public static final int slide_right_left = 0x7f040006;
        public static final int slide_up = 0x7f040007;
        public static final int slide_up_search = 0x7f040008;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int cameraBearing = 0x7f010004;
        public static final int cameraTargetLat = 0x7f010005;
        public static final int cameraTargetLng = 0x7f010006;
        public static final int cameraTilt = 0x7f010007;
        public static final int cameraZoom = 0x7f010008;
        public static final int confirm_logout = 0x7f01001d;
        public static final int done_button_background = 0x7f010017;
        public static final int done_button_text = 0x7f010015;
        public static final int extra_fields = 0x7f010012;
        public static final int fetch_user_info = 0x7f01001e;
        public static final int is_cropped = 0x7f010022;
        public static final int login_text = 0x7f01001f;
        public static final int logout_text = 0x7f010020;
        public static final int mapType = 0x7f010003;
        public static final int multi_select = 0x7f010018;
        public static final int preset_size = 0x7f010021;
        public static final int radius_in_meters = 0x7f010019;
        public static final int results_limit = 0x7f01001a;
        public static final int search_text = 0x7f01001b;
        public static final int show_pictures = 0x7f010011;
        public static final int show_search_box = 0x7f01001c;
        public static final int show_title_bar = 0x7f010013;
        public static final int title_bar_background = 0x7f010016;
        public static final int title_text = 0x7f010014;
        public static final int uiCompass = 0x7f010009;
        public static final int uiRotateGestures = 0x7f01000a;
        public static final int uiScrollGestures = 0x7f01000b;
        public static final int uiTiltGestures = 0x7f01000c;
        public static final int uiZoomControls = 0x7f01000d;
        public static final int uiZoomGestures = 0x7f01000e;
        public static final int useViewLifecycle = 0x7f01000f;
        public static final int zOrderOnTop = 0x7f010010;
    }
    public static final class color {
    	 public static final int common_signin_btn_dark_text_default=
	    		 0x7f060000;
	    public static final int common_signin_btn_dark_text_pressed=
	    		 0x7f060001;
	    public static final int common_signin_btn_dark_text_disabled=
	    		 0x7f060002;
	    public static final int common_signin_btn_dark_text_focused=
	    		 0x7f060003;
	    public static final int common_signin_btn_light_text_default=
	    		 0x7f060004;
	    public static final int common_signin_btn_light_text_pressed=
	    		 0x7f060005;
	    public static final int common_signin_btn_light_text_disabled=
	    		 0x7f060006;
	    public static final int common_signin_btn_light_text_focused=
	    		 0x7f060007;
		public static final int com_facebook_blue=0x7f06000c;
		public static final int com_facebook_picker_search_bar_background=0x7f06000a;
		public static final int com_facebook_picker_search_bar_text=0x7f06000b;
		public static final int common_action_bar_splitter=0x7f060009;
		public static final int common_signin_btn_default_background=0x7f060008;
		public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f06000e;
		public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f06000d;
		public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f06000f;
		public static final int com_facebook_loginview_text_color=0x7f060010;
		public static final int white_color = 0x7f060011;
		public static final int grey_color=0x7f060012;
		public static final int grey_text_color=0x7f060013;
		public static final int blue_color=0x7f060016;
		public static final int red_color=0x7f060014;
		public static final int grey_button=0x7f060015;
		public static final int logout_color_code=0x7f060017;
		public static final int user_name_font_color=0x7f060018;
		public static final int grey_profile_drawer=0x7f060019;
		public static final int grey_drawer_background=0x7f06001a;
		public static final int grey_drawer_divider=0x7f06001b;
		public static final int settings_email_label_color=0x7f06001c;
		public static final int cancel_button=0x7f06001d;
		public static final int common_signin_btn_text_dark=0x7f06001e;
		public static final int common_signin_btn_text_light=0x7f06001f;
    }

    public static final class dimen {
        public static final int com_facebook_loginview_padding_left = 0x7f0a0004;
        public static final int com_facebook_loginview_padding_right = 0x7f0a0005;
        public static final int com_facebook_loginview_padding_top = 0x7f0a0006;
        public static final int com_facebook_loginview_padding_bottom = 0x7f0a0007;
        public static final int com_facebook_picker_place_image_size = 0x7f0a0000;
        public static final int com_facebook_picker_divider_width = 0x7f0a0001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f0a0002;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f0a0003;
        public static final int com_facebook_loginview_compound_drawable_padding = 0x7f0a0008;
        public static final int com_facebook_loginview_text_size = 0x7f0a0009;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0a000a;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0a000b;
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0a000c;
        public static final int activity_horizontal_margin=0x7f0a000d;
		public static final int activity_vertical_margin=0x7f0a000e;
    }

    public static final class drawable {
        public static final int add_new_item_button = 0x7f020000;
        public static final int addnewitem = 0x7f020001;
        public static final int bartered_handshake = 0x7f020002;
        public static final int barterlogo = 0x7f020003;
        public static final int blue_accept_button = 0x7f020004;
        public static final int blue_accept_drawable = 0x7f020005;
        public static final int blue_circle = 0x7f020006;
        public static final int blue_dark_accept_drawable = 0x7f020007;
        public static final int blue_red_circle = 0x7f020008;
        public static final int blue_round_edge = 0x7f020009;
        public static final int checkedbox = 0x7f02000a;
        public static final int circle_blue = 0x7f02000b;
        public static final int com_facebook_button_blue = 0x7f02000c;
        public static final int com_facebook_button_blue_focused = 0x7f02000d;
        public static final int com_facebook_button_blue_normal = 0x7f02000e;
        public static final int com_facebook_button_blue_pressed = 0x7f02000f;
        public static final int com_facebook_button_check = 0x7f020010;
        public static final int com_facebook_button_check_off = 0x7f020011;
        public static final int com_facebook_button_check_on = 0x7f020012;
        public static final int com_facebook_button_grey_focused = 0x7f020013;
        public static final int com_facebook_button_grey_normal = 0x7f020014;
        public static final int com_facebook_button_grey_pressed = 0x7f020015;
        public static final int com_facebook_close = 0x7f020016;
        public static final int com_facebook_inverse_icon = 0x7f020017;
        public static final int com_facebook_list_divider = 0x7f020018;
        public static final int com_facebook_list_section_header_background = 0x7f020019;
        public static final int com_facebook_loginbutton_silver = 0x7f02001a;
        public static final int com_facebook_logo = 0x7f02001b;
        public static final int com_facebook_picker_default_separator_color = 0x7f020062;
        public static final int com_facebook_picker_item_background = 0x7f02001c;
        public static final int com_facebook_picker_list_focused = 0x7f02001d;
        public static final int com_facebook_picker_list_longpressed = 0x7f02001e;
        public static final int com_facebook_picker_list_pressed = 0x7f02001f;
        public static final int com_facebook_picker_list_selector = 0x7f020020;
        public static final int com_facebook_picker_list_selector_background_transition = 0x7f020021;
        public static final int com_facebook_picker_list_selector_disabled = 0x7f020022;
        public static final int com_facebook_picker_magnifier = 0x7f020023;
        public static final int com_facebook_picker_top_button = 0x7f020024;
        public static final int com_facebook_place_default_icon = 0x7f020025;
        public static final int com_facebook_profile_default_icon = 0x7f020026;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020027;
        public static final int com_facebook_profile_picture_blank_square = 0x7f020028;
        public static final int com_facebook_top_background = 0x7f020029;
        public static final int com_facebook_top_button = 0x7f02002a;
        public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02002b;
        public static final int common_signin_btn_icon_dark = 0x7f02002c;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f02002d;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02002e;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02002f;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020030;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020031;
        public static final int common_signin_btn_icon_focus_light = 0x7f020032;
        public static final int common_signin_btn_icon_light = 0x7f020033;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020034;
        public static final int common_signin_btn_icon_normal_light = 0x7f020035;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020036;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020037;
        public static final int common_signin_btn_text_dark = 0x7f020038;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020039;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02003a;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f02003b;
        public static final int common_signin_btn_text_disabled_light = 0x7f02003c;
        public static final int common_signin_btn_text_focus_dark = 0x7f02003d;
        public static final int common_signin_btn_text_focus_light = 0x7f02003e;
        public static final int common_signin_btn_text_light = 0x7f02003f;
        public static final int common_signin_btn_text_normal_dark = 0x7f020040;
        public static final int common_signin_btn_text_normal_light = 0x7f020041;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020042;
        public static final int common_signin_btn_text_pressed_light = 0x7f020043;
        public static final int doublehead = 0x7f020044;
        public static final int edittext_gradient = 0x7f020045;
        public static final int flag_icon = 0x7f020046;
        public static final int grey_dark_round_edge = 0x7f020047;
        public static final int grey_round_edge = 0x7f020048;
        public static final int grey_rounded_button = 0x7f020049;
        public static final int ic_launcher = 0x7f02004a;
        public static final int ic_plusone_medium_off_client = 0x7f02004b;
        public static final int ic_plusone_small_off_client = 0x7f02004c;
        public static final int ic_plusone_standard_off_client = 0x7f02004d;
        public static final int ic_plusone_tall_off_client = 0x7f02004e;
        public static final int iphone_edittext = 0x7f02004f;
        public static final int listview_highlight = 0x7f020050;
        public static final int listview_placeholder = 0x7f020051;
        public static final int love_count = 0x7f020052;
        public static final int notif_screen_sidebar_icon = 0x7f020053;
        public static final int notifi_proper_icon = 0x7f020054;
        public static final int profile_bar = 0x7f020055;
        public static final int profile_photo = 0x7f020056;
        public static final int red_circle = 0x7f020057;
        public static final int red_dark_round_edge = 0x7f020058;
        public static final int red_round_edge = 0x7f020059;
        public static final int red_rounded_button = 0x7f02005a;
        public static final int rounded_corner_with_dropshadow = 0x7f02005b;
        public static final int search_icon = 0x7f02005c;
        public static final int shareme = 0x7f02005d;
        public static final int transparent_rectangle = 0x7f02005e;
        public static final int uncheckedbox = 0x7f02005f;
        public static final int white_blue_handshake = 0x7f020060;
        public static final int white_red_handshake = 0x7f020061;
    }

    public static final class id {
        public static final int none = 0x7f070000;
        public static final int normal = 0x7f070001;
        public static final int satellite = 0x7f070002;
        public static final int terrain = 0x7f070003;
        public static final int hybrid = 0x7f070004;
        public static final int small = 0x7f070005;
        public static final int large = 0x7f070006;
        public static final int com_facebook_picker_list_view = 0x7f070048;
        public static final int com_facebook_picker_activity_circle = 0x7f070049;
        public static final int com_facebook_login_activity_progress_bar = 0x7f07004a;
        public static final int com_facebook_picker_row_activity_circle = 0x7f07004b;
        public static final int com_facebook_picker_checkbox = 0x7f07004c;
        public static final int com_facebook_picker_image = 0x7f07004d;
        public static final int com_facebook_picker_profile_pic_stub = 0x7f07004e;
        public static final int com_facebook_picker_title = 0x7f07004f;
        public static final int com_facebook_picker_checkbox_stub = 0x7f070050;
        public static final int com_facebook_picker_divider = 0x7f070054;
        public static final int com_facebook_picker_list_section_header = 0x7f070051;
        public static final int com_facebook_picker_top_bar = 0x7f070052;
        public static final int com_facebook_picker_done_button = 0x7f070053;
        public static final int com_facebook_picker_title_bar_stub = 0x7f070055;
        public static final int com_facebook_picker_title_bar = 0x7f070056;
        public static final int picker_subtitle = 0x7f070057;
        public static final int com_facebook_search_bar_view = 0x7f070058;
        public static final int com_facebook_picker_search_text = 0x7f070059;
        public static final int com_facebook_usersettingsfragment_logo_image = 0x7f07005a;
        public static final int com_facebook_usersettingsfragment_profile_name = 0x7f07005b;
        public static final int com_facebook_usersettingsfragment_login_button = 0x7f07005c;
        public static final int action_settings=0x7f070087;
        public static final int action_profile=0x7f070086;
        public static final int action_notifications=0x7f070085;
        public static final int searchItemBox = 0x7f070013;
        public static final int searchButton = 0x7f070014;
        public static final int newItemAdd = 0x7f070015;
        public static final int addItemButton = 0x7f07000b;
        public static final int frame = 0x7f07000d;
        public static final int progressBar=0x7f070011;
        public static final int noItemsFound=0x7f07000e;
        public static final int refresher=0x7f07000f;
        public static final int feedListing=0x7f070010;
        public static final int searchlayout=0x7f070012;
        public static final int mainImageOfItem=0x7f070007;
        public static final int nameOfTheItem=0x7f070008;
        public static final int tagsForTheItem=0x7f070009;
        public static final int locationInfo=0x7f07000a;
        public static final int adWrapper=0x7f07000c;
        public static final int includeProfile=0x7f070027;
        public static final int dontSell=0x7f070017;
        public static final int termsAndConditions=0x7f070025;
        public static final int barterLogoCentralImage=0x7f070016;
        public static final int subTitleLoginPage=0x7f070018;
        public static final int loginWith=0x7f070019;
        public static final int fbAuthButtonCover=0x7f07001a;
        public static final int fbAuthButton=0x7f07001b;
        public static final int twitterAuthButton=0x7f07001c;
        public static final int inflateLayoutSeat=0x7f07001d;
        public static final int sortBarter=0x7f07001e;
        public static final int distanceBar=0x7f070020;
        public static final int distanceView=0x7f07001f;
        public static final int infiniteView=0x7f070021;
        public static final int emailLabel=0x7f070022;
        public static final int emailView=0x7f070023;
        public static final int logoOutButton=0x7f070024;
        public static final int termsBody=0x7f070026;
        public static final int acceptButton=0x7f070074;
        public static final int cancelButton=0x7f070072;
        public static final int proposeButton=0x7f070071;
        public static final int lineOneWrap=0x7f07006b;
        public static final int lineOne=0x7f07006c;
        public static final int profilePhoto=0x7f07006a;
        public static final int handShakeImage=0x7f070069;
        public static final int flagImage=0x7f070068;
        public static final int itemView=0x7f070064;
        public static final int loveCountOfItem=0x7f070065;
        public static final int profileImageOfOwner=0x7f070066;
        public static final int nameOfTheOwner=0x7f070067;
        public static final int lineTwo=0x7f070073;
        public static final int rejectButton=0x7f070075;
        public static final int textView1=0x7f070076;
        public static final int okeButton=0x7f070078;
        public static final int dataAdd=0x7f070077;
        public static final int profileDrawer=0x7f070079;
     	public static final int userProfileImage=0x7f07007a;
		public static final int userNameView=0x7f07007b;
		public static final int statsOfUserSyrolor=0x7f07007d;
		public static final int settingsButton=0x7f07007e;
		public static final int myStatisticsButton=0x7f07007f;
		public static final int statsLayout=0x7f070080;
		public static final int itemsBartered=0x7f070081;
		public static final int itemMainImage=0x7f070083;
		public static final int itemName=0x7f070084;
		public static final int itemSelector = 0x7f070082;
		public static final int listUserItems=0x7f070070;
		public static final int itemsListinglayout=0x7f07006f;
		public static final int myPostsButton=0x7f07007c;
		public static final int youItemBartered=0x7f07006d;
		public static final int hisItemBartered=0x7f07006e;
		public static final int syrolorItemsViewLayout=0x7f070032;
		public static final int newItemsViewLayout=0x7f07002e;
		public static final int pointsEarnedBigViewLayout=0x7f070029;
		public static final int syrolorItemsView=0x7f070033;
		public static final int newItemsView=0x7f07002f;
		public static final int pointsEarnedBigView=0x7f07002a;
		public static final int syrolorItemDetails=0x7f070031;
		public static final int newItemDetails=0x7f07002d;
		public static final int barterDetails=0x7f07002c;
		public static final int detailedStatistics=0x7f070028;
		public static final int syrolorViewUnderLine=0x7f070034;
		public static final int newItemsViewUnderLine=0x7f070030;
		public static final int pointsEarnedBigViewUnderLine=0x7f07002b;
		public static final int statisticsUnderLineText=0x7f070036;
		public static final int howToAcheivePoints=0x7f070035;
		public static final int hurrayTitle=0x7f070037;
		public static final int itemNamePhrase=0x7f070038;
		public static final int barterEarned=0x7f070039;
		public static final int barterPointsEarnedText=0x7f07003a;
		public static final int doneButton=0x7f07003b;
		public static final int titleLayout=0x7f07003c;
		public static final int barterTitle=0x7f07003d;
		public static final int byBarterPartnerName=0x7f07003e;
		public static final int barteredImage=0x7f07003f;
		public static final int middleLayout=0x7f070040;
		public static final int userImage=0x7f070041;
		public static final int userItemName=0x7f070042;
		public static final int barterImage=0x7f070043;
		public static final int barterItemName=0x7f070044;
		public static final int contactImage=0x7f070045;
		public static final int contactEmailLabel=0x7f070046;
		public static final int contactEmailValue=0x7f070047;
		public static final int customAlertDialogMessage=0x7f07005e;
		public static final int customAlertDialogTitle=0x7f07005d;
		public static final int customAlertDialogPositiveButton=0x7f07005f;
		public static final int customAlertDialogPositiveBorder=0x7f070060;
		public static final int customAlertDialogNeutralButton=0x7f070061;
		public static final int customAlertDialogNeutralBorder=0x7f070062;
		public static final int customAlertDialogNegativeButton=0x7f070063;
		
    }

    public static final class integer {
        public static final int google_play_services_version=0x7f090000;
    }

    public static final class layout {
        public static final int com_facebook_friendpickerfragment = 0x7f03000a;
        public static final int com_facebook_login_activity_layout = 0x7f03000b;
        public static final int com_facebook_picker_activity_circle_row = 0x7f03000c;
        public static final int com_facebook_picker_checkbox = 0x7f03000d;
        public static final int com_facebook_picker_image = 0x7f03000e;
        public static final int com_facebook_picker_list_row = 0x7f03000f;
        public static final int com_facebook_picker_list_section_header = 0x7f030010;
        public static final int com_facebook_picker_search_box = 0x7f030011;
        public static final int com_facebook_picker_title_bar = 0x7f030012;
        public static final int com_facebook_picker_title_bar_stub = 0x7f030013;
        public static final int com_facebook_placepickerfragment = 0x7f030014;
        public static final int com_facebook_placepickerfragment_list_row = 0x7f030015;
        public static final int com_facebook_search_bar_layout = 0x7f030016;
        public static final int com_facebook_usersettingsfragment = 0x7f030017;
        public static final int activity_feed=0x7f030001;
        public static final int activity_create_item=0x7f030000;
        public static final int feed_item_design=0x7f030019;
        public static final int activity_login=0x7f030003;
        public static final int layout_barter=0x7f03001b;
        public static final int layout_fill_data=0x7f03001f;
        public static final int profile_bar_design=0x7f030022;
        public static final int custom_alert_view = 0x7f030018;
        public static final int activity_landin=0x7f030002;
        public static final int layout_barter_request=0x7f03001d;
        public static final int layout_barter_accepted = 0x7f03001c;
        public static final int layout_barted_accepted_by_user=0x7f03001a;
        public static final int layout_blank = 0x7f03001e;
        public static final int layout_profile_drawer=0x7f030020;
        public static final int barter_proposal_proposed_design=0x7f030009;
        public static final int activity_my_feed=0x7f030004;
        public static final int user_profile=0x7f030024;
        public static final int user_barter_item=0x7f030023;
        public static final int activity_settings=0x7f030006;
        public static final int layout_sample=0x7f030021;
        public static final int activity_statistics=0x7f030007;
        public static final int barter_points_earned=0x7f030008;
        public static final int activity_notifications=0x7f030005;
    }
    
    public static final class menu {
        public static final int feed_menu=0x7f0c0000;
        public static final int landin=0x7f0c0001;
    }
    public static final class string {
	    public static final int app_id=
	    		 0x7f080037;
	    public static final int item_name_hint=
	    		 0x7f080039;
	    public static final int item_tag_hint=
	    		 0x7f08003a;
	    public static final int post_button=
	    		 0x7f08003b;
	    public static final int search_box_hint=
	    		 0x7f080038;
	    public static final int action_settings=
	    		 0x7f080035;
	    public static final int hello_world=
	    		 0x7f080036;
	    public static final int app_name=
	    		 0x7f080034;
	    public static final int auth_client_needs_enabling_title=
	    		 0x7f080015;
	    public static final int auth_client_needs_installation_title=
	    		 0x7f080016;
	    public static final int auth_client_needs_update_title=
	    		 0x7f080017;
	    public static final int auth_client_play_services_err_notification_msg=
	    		 0x7f080018;
	    public static final int auth_client_requested_by_msg=
	    		 0x7f080019;
	    public static final int auth_client_using_bad_version_title=
	    		 0x7f080014;
        public static final int com_facebook_choose_friends=0x7f08002a;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f08001b;
        public static final int com_facebook_internet_permission_error_message=0x7f08002e;
        public static final int com_facebook_internet_permission_error_title=0x7f08002d;
        public static final int com_facebook_loading=0x7f08002c;
        public static final int com_facebook_loginview_cancel_action=0x7f080021;
        public static final int com_facebook_loginview_log_in_button=0x7f08001d;
        public static final int com_facebook_loginview_log_out_action=0x7f080020;
        public static final int com_facebook_loginview_log_out_button=0x7f08001c;
        public static final int com_facebook_loginview_logged_in_as=0x7f08001e;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f08001f;
        public static final int com_facebook_logo_content_description=0x7f080022;
        public static final int com_facebook_nearby=0x7f08002b;
        public static final int com_facebook_picker_done_button_text=0x7f080029;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f080027;
        public static final int com_facebook_placepicker_subtitle_format=0x7f080026;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f080028;
        public static final int com_facebook_requesterror_password_changed=0x7f080031;
        public static final int com_facebook_requesterror_permissions=0x7f080033;
        public static final int com_facebook_requesterror_reconnect=0x7f080032;
        public static final int com_facebook_requesterror_relogin=0x7f080030;
        public static final int com_facebook_requesterror_web_login=0x7f08002f;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f080023;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f080024;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f080025;

	    public static final int common_google_play_services_enable_button=
	    		 0x7f080006;
	    public static final int common_google_play_services_enable_text=
	    		 0x7f080005;
	    public static final int common_google_play_services_enable_title=
	    		 0x7f080004;
	    public static final int common_google_play_services_install_button=
	    		 0x7f080003;
	    public static final int common_google_play_services_install_text_phone=
	    		 0x7f080001;
	    public static final int common_google_play_services_install_text_tablet=
	    		 0x7f080002;
	    public static final int common_google_play_services_install_title=
	    		 0x7f080000;
	    public static final int common_google_play_services_invalid_account_text=
	    		 0x7f08000c;
	    public static final int common_google_play_services_invalid_account_title=
	    		 0x7f08000b;
	    public static final int common_google_play_services_network_error_text=
	    		 0x7f08000a;
	    public static final int common_google_play_services_network_error_title=
	    		 0x7f080009;
	    public static final int common_google_play_services_unknown_issue=
	    		 0x7f08000d;
	    public static final int common_google_play_services_unsupported_date_text=
	    		 0x7f080010;
	    public static final int common_google_play_services_unsupported_text=
	    		 0x7f08000f;
	    public static final int common_google_play_services_unsupported_title=
	    		 0x7f08000e;
	    public static final int common_google_play_services_update_button=
	    		 0x7f080011;
	    public static final int common_google_play_services_update_text=
	    		 0x7f080008;
	    public static final int common_google_play_services_update_title=
	    		 0x7f080007;
	    public static final int common_signin_button_text=
	    		 0x7f080012;
	    public static final int common_signin_button_text_long=
	    		 0x7f080013;
	    public static final int location_client_powered_by_google=
	    		 0x7f08001a;
    }

    public static final class style {
        public static final int com_facebook_loginview_default_style = 0x7f0b0000;
        public static final int com_facebook_loginview_silver_style = 0x7f0b0001;
        public static final int AppBaseTheme=
        		0x7f0b0002;
        public static final int AppTheme=
        		0x7f0b0003;
        public static final int BlueActionBarTheme=
				 0x7f0b0004;
		public static final int DialogAnimation=
				 0x7f0b0005;
		public static final int DialogSlideAnim=
				 0x7f0b0006;
		public static final int MyActionBar=
				 0x7f0b0009;
		public static final int noAnimTheme=
				 0x7f0b0008;
		public static final int CustomActionBarTheme=
				0x7f0b0007;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = { 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010 };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] com_facebook_friend_picker_fragment = { 0x7f010018 };
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = { 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020 };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = { 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017 };
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = { 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c };
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = { 0x7f010021, 0x7f010022 };
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    }

    public static final class xml {
        public static final int global_tracker = 0x7f050000;
    }
}
