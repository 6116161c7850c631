package com.dalnelin.snake4;

public final class R {

    public static final class animator {
        public static final int scoreanim = 2130968576;
        public static final int slide_in = 2130968577;
        public static final int slide_in_new_record = 2130968578;
        public static final int slide_out = 2130968579;
        public static final int thx_btn = 2130968580;
    }

    public static final class array {
        public static final int Wins = 2131361793;
        public static final int complexity_name = 2131361795;
        public static final int complexity_values = 2131361796;
        public static final int pref_example_list_titles = 2131361792;
        public static final int pref_example_list_values = 2131361794;
    }

    public static final class attr {
        public static final int buttonBarButtonStyle = 2130771969;
        public static final int buttonBarStyle = 2130771968;
        public static final int maxValue = 2130771971;
        public static final int minValue = 2130771970;
    }

    public static final class color {
        public static final int black_overlay = 2131165184;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int button_text = 2131230722;
        public static final int menu_bt_height = 2131230724;
        public static final int menu_bt_width = 2131230723;
        public static final int new_record_btn_width = 2131230727;
        public static final int new_record_edit_text_size = 2131230730;
        public static final int new_record_score = 2131230728;
        public static final int new_record_urscore = 2131230729;
        public static final int records_header_text = 2131230726;
        public static final int records_text = 2131230725;
    }

    public static final class drawable {
        public static final int ananas = 2130837504;
        public static final int apple3 = 2130837505;
        public static final int apple3_3 = 2130837506;
        public static final int background3 = 2130837507;
        public static final int banana = 2130837508;
        public static final int bgvsplayer = 2130837509;
        public static final int bt2 = 2130837510;
        public static final int bt2_click = 2130837511;
        public static final int buy_gas = 2130837512;
        public static final int donat = 2130837513;
        public static final int donut_bg = 2130837514;
        public static final int drive = 2130837515;
        public static final int free = 2130837516;
        public static final int gas0 = 2130837517;
        public static final int gas1 = 2130837518;
        public static final int gas2 = 2130837519;
        public static final int gas3 = 2130837520;
        public static final int gas4 = 2130837521;
        public static final int gas_inf = 2130837522;
        public static final int ic_action_search = 2130837523;
        public static final int ic_launcher = 2130837524;
        public static final int ic_launcher4 = 2130837525;
        public static final int ice = 2130837526;
        public static final int ice5 = 2130837527;
        public static final int infinite_gas = 2130837528;
        public static final int list_active = 2130837538;
        public static final int list_normal = 2130837537;
        public static final int list_pressed = 2130837539;
        public static final int menu_back = 2130837529;
        public static final int premium = 2130837530;
        public static final int snake = 2130837531;
        public static final int stawberry = 2130837532;
        public static final int stone = 2130837533;
        public static final int title = 2130837534;
        public static final int upgrade_app = 2130837535;
        public static final int wait = 2130837536;
    }

    public static final class id {
        public static final int action_settings = 2131558428;
        public static final int button1 = 2131558408;
        public static final int button2 = 2131558415;
        public static final int button3 = 2131558416;
        public static final int button4 = 2131558417;
        public static final int classic_mode = 2131558419;
        public static final int current_value = 2131558402;
        public static final int free_mode = 2131558420;
        public static final int label = 2131558412;
        public static final int linearLayout1 = 2131558414;
        public static final int lvMain = 2131558401;
        public static final int lvMain0 = 2131558410;
        public static final int lvMain2 = 2131558409;
        public static final int max_value = 2131558405;
        public static final int min_value = 2131558404;
        public static final int name = 2131558411;
        public static final int pagerTabStrip = 2131558427;
        public static final int score = 2131558413;
        public static final int screen_main = 2131558407;
        public static final int screen_wait = 2131558406;
        public static final int seek_bar = 2131558403;
        public static final int showscore = 2131558424;
        public static final int textView1 = 2131558400;
        public static final int textView2 = 2131558425;
        public static final int thx = 2131558418;
        public static final int viewpager = 2131558426;
        public static final int vscomp = 2131558421;
        public static final int vsplayer = 2131558422;
        public static final int wifi = 2131558423;
    }

    public static final class layout {
        public static final int activity_records = 2130903040;
        public static final int dialog_slider = 2130903041;
        public static final int donut = 2130903042;
        public static final int fragment_default = 2130903043;
        public static final int fragment_default2 = 2130903044;
        public static final int fragment_default_classic = 2130903045;
        public static final int items = 2130903046;
        public static final int listview_background = 2130903047;
        public static final int menu = 2130903048;
        public static final int menu_select_mode = 2130903049;
        public static final int new_record = 2130903050;
        public static final int records_pager = 2130903051;
        public static final int selector_button = 2130903052;
    }

    public static final class menu {
        public static final int game = 2131492864;
        public static final int main = 2131492865;
        public static final int menu = 2131492866;
        public static final int new_record = 2131492867;
        public static final int records = 2131492868;
        public static final int records_pager = 2131492869;
    }

    public static final class raw {
        public static final int eat = 2131099648;
    }

    public static final class string {
        public static final int action_settings = 2131296257;
        public static final int app_name = 2131296256;
        public static final int cant_connect_message = 2131296324;
        public static final int cant_connect_tite = 2131296323;
        public static final int classic_mode = 2131296290;
        public static final int client = 2131296313;
        public static final int comp = 2131296293;
        public static final int complexity = 2131296279;
        public static final int complexity_title = 2131296337;
        public static final int connected = 2131296321;
        public static final int connecting = 2131296317;
        public static final int connection_lost = 2131296320;
        public static final int controlType = 2131296330;
        public static final int dialog_title = 2131296285;
        public static final int donut = 2131296307;
        public static final int donut_btn = 2131296309;
        public static final int easy = 2131296280;
        public static final int enjoy = 2131296308;
        public static final int enter_ip = 2131296318;
        public static final int enter_name = 2131296270;
        public static final int error = 2131296264;
        public static final int exit = 2131296261;
        public static final int finish = 2131296296;
        public static final int free_mode = 2131296289;
        public static final int game = 2131296258;
        public static final int green_snake = 2131296326;
        public static final int hard = 2131296282;
        public static final int hello_world = 2131296274;
        public static final int hotItCount = 2131296300;
        public static final int human = 2131296294;
        public static final int leave = 2131296316;
        public static final int lenght = 2131296298;
        public static final int lose = 2131296263;
        public static final int medium = 2131296281;
        public static final int no = 2131296269;
        public static final int no_data = 2131296278;
        public static final int opponent = 2131296319;
        public static final int pref_default_display_name = 2131296335;
        public static final int pref_description_social_recommendations = 2131296333;
        public static final int pref_header_data_sync = 2131296336;
        public static final int pref_header_general = 2131296328;
        public static final int pref_header_notifications = 2131296329;
        public static final int pref_ringtone_silent = 2131296341;
        public static final int pref_title_display_name = 2131296334;
        public static final int pref_title_new_message_notifications = 2131296339;
        public static final int pref_title_ringtone = 2131296340;
        public static final int pref_title_social_recommendations = 2131296332;
        public static final int pref_title_system_sync_settings = 2131296338;
        public static final int pref_title_vibrate = 2131296342;
        public static final int records = 2131296260;
        public static final int red_snake = 2131296325;
        public static final int rta_dialog_cancel = 2131296305;
        public static final int rta_dialog_message = 2131296303;
        public static final int rta_dialog_no = 2131296306;
        public static final int rta_dialog_ok = 2131296304;
        public static final int rta_dialog_title = 2131296302;
        public static final int sc_or_cl = 2131296311;
        public static final int score = 2131296262;
        public static final int server = 2131296312;
        public static final int settings = 2131296259;
        public static final int short_name = 2131296265;
        public static final int slinfo = 2131296299;
        public static final int sound = 2131296284;
        public static final int speed_classic_title = 2131296286;
        public static final int summary = 2131296287;
        public static final int title_activity_game = 2131296277;
        public static final int title_activity_menu = 2131296276;
        public static final int title_activity_new_record = 2131296271;
        public static final int title_activity_records = 2131296272;
        public static final int title_activity_records_pager = 2131296273;
        public static final int title_activity_settings = 2131296331;
        public static final int update = 2131296266;
        public static final int vibrate = 2131296283;
        public static final int vscomp = 2131296291;
        public static final int vsplWin = 2131296327;
        public static final int vsplayer = 2131296292;
        public static final int wait_opponent = 2131296314;
        public static final int wait_start = 2131296322;
        public static final int wall = 2131296288;
        public static final int wanna_exit = 2131296297;
        public static final int warning = 2131296267;
        public static final int wifi = 2131296310;
        public static final int win = 2131296295;
        public static final int yes = 2131296268;
        public static final int your_ip = 2131296315;
        public static final int yourscore = 2131296301;
        public static final int yrscore = 2131296275;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppBaseTheme_dark = 2131427335;
        public static final int AppTheme = 2131427329;
        public static final int ButtonBar = 2131427331;
        public static final int ButtonBarButton = 2131427332;
        public static final int FullscreenActionBarStyle = 2131427334;
        public static final int FullscreenTheme = 2131427330;
        public static final int donut = 2131427333;
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int com_example_snake4_SeekBarPreference_maxValue = 1;
        public static final int com_example_snake4_SeekBarPreference_minValue = 0;
        public static final int[] ButtonBarContainerTheme = {R.attr.buttonBarStyle, R.attr.buttonBarButtonStyle};
        public static final int[] com_example_snake4_SeekBarPreference = {R.attr.minValue, R.attr.maxValue};
    }

    public static final class xml {
        public static final int pref_data_sync = 2131034112;
        public static final int pref_general = 2131034113;
        public static final int pref_headers = 2131034114;
        public static final int pref_notification = 2131034115;
    }
}
