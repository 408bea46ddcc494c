package org.andengine;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int background = 2130837504;
		public static final int btn_back = 2130837505;
		public static final int fuel_icon = 2130837506;
		public static final int ground = 2130837507;
		public static final int ground_background = 2130837508;
		public static final int icon = 2130837509;
		public static final int logo = 2130837510;
		public static final int moon = 2130837511;
		public static final int moon_background = 2130837512;
		public static final int replay = 2130837513;
		public static final int rock = 2130837514;
		public static final int rock_background = 2130837515;
		public static final int rocket = 2130837516;
		public static final int star_empty = 2130837517;
		public static final int star_full = 2130837518;
		public static final int time_icon = 2130837519;
		public static final int world_1 = 2130837520;
		public static final int world_2 = 2130837521;
	}

	public static final class id {
		public static final int ad_ll = 2131099648;
		public static final int fuel_tv = 2131099656;
		public static final int hightScore_ll = 2131099652;
		public static final int imageView1 = 2131099662;
		public static final int imageView2 = 2131099655;
		public static final int level_image = 2131099660;
		public static final int levels_lv = 2131099649;
		public static final int login_btn = 2131099659;
		public static final int mission_tv = 2131099651;
		public static final int nextMission_btn = 2131099658;
		public static final int oldTimeTitle_tv = 2131099653;
		public static final int player_tv = 2131099665;
		public static final int players_lv = 2131099650;
		public static final int position_tv = 2131099664;
		public static final int restart_btn = 2131099657;
		public static final int stats_ll = 2131099663;
		public static final int time_tv = 2131099654;
		public static final int username_et = 2131099661;
		public static final int world_tv = 2131099666;
	}

	public static final class layout {
		public static final int choose_level = 2130903040;
		public static final int game_over = 2130903041;
		public static final int level_item = 2130903042;
		public static final int login_xml = 2130903043;
		public static final int main = 2130903044;
		public static final int mission_detail = 2130903045;
		public static final int player_item = 2130903046;
		public static final int stats = 2130903047;
		public static final int world_item = 2130903048;
	}

	public static final class string {
		public static final int app_name = 2130968577;
		public static final int hello = 2130968576;
	}

	public static final class style {
		public static final int Theme_NoBackground = 2131034113;
		public static final int button = 2131034112;
	}
}
