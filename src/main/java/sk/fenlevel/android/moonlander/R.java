package sk.fenlevel.android.moonlander;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int btn_back=0x7f020001;
        public static final int fuel_icon=0x7f020002;
        public static final int ground=0x7f020003;
        public static final int ground_background=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int logo=0x7f020006;
        public static final int moon=0x7f020007;
        public static final int moon_background=0x7f020008;
        public static final int replay=0x7f020009;
        public static final int rock=0x7f02000a;
        public static final int rock_background=0x7f02000b;
        public static final int rocket=0x7f02000c;
        public static final int star_empty=0x7f02000d;
        public static final int star_full=0x7f02000e;
        public static final int time_icon=0x7f02000f;
        public static final int world_1=0x7f020010;
        public static final int world_2=0x7f020011;
    }
    public static final class id {
        public static final int ad_ll=0x7f060000;
        public static final int fuel_tv=0x7f060008;
        public static final int hightScore_ll=0x7f060004;
        public static final int imageView1=0x7f06000e;
        public static final int imageView2=0x7f060007;
        public static final int level_image=0x7f06000c;
        public static final int levels_lv=0x7f060001;
        public static final int login_btn=0x7f06000b;
        public static final int mission_tv=0x7f060003;
        public static final int nextMission_btn=0x7f06000a;
        public static final int oldTimeTitle_tv=0x7f060005;
        public static final int player_tv=0x7f060011;
        public static final int players_lv=0x7f060002;
        public static final int position_tv=0x7f060010;
        public static final int restart_btn=0x7f060009;
        public static final int stats_ll=0x7f06000f;
        public static final int time_tv=0x7f060006;
        public static final int username_et=0x7f06000d;
        public static final int world_tv=0x7f060012;
    }
    public static final class layout {
        public static final int choose_level=0x7f030000;
        public static final int game_over=0x7f030001;
        public static final int level_item=0x7f030002;
        public static final int login_xml=0x7f030003;
        public static final int main=0x7f030004;
        public static final int mission_detail=0x7f030005;
        public static final int player_item=0x7f030006;
        public static final int stats=0x7f030007;
        public static final int world_item=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
    public static final class style {
        public static final int Theme_NoBackground=0x7f050001;
        public static final int button=0x7f050000;
    }
}
