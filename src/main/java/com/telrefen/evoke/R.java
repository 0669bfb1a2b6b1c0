package com.telrefen.evoke;

public final class R {
   private R() {}

   public static final class color {
      public static int colorBackground = 2131034159;
      public static int evoke_black = 2131034215;
      public static int evoke_copper = 2131034216;
      public static int evoke_dark_surface = 2131034217;
      public static int evoke_orange = 2131034218;
      public static int evoke_orange_dark = 2131034219;
      public static int ic_launcher_background = 2131034224;
      public static int light_gray = 2131034225;
      public static int white = 2131035090;
      private color() {}
   }

   public static final class drawable {
      public static int bg_button_dark = 2131165306;
      public static int bg_card_dark = 2131165307;
      public static int bg_input = 2131165308;
      public static int bg_profile_image = 2131165309;
      public static int ic_home = 2131165355;
      public static int ic_launcher_background = 2131165357;
      public static int ic_launcher_foreground = 2131165358;
      public static int ic_logout = 2131165359;
      public static int ic_merch = 2131165363;
      public static int ic_message = 2131165364;
      public static int ic_messages = 2131165365;
      public static int ic_network = 2131165371;
      public static int ic_notification = 2131165372;
      public static int ic_qr = 2131165373;
      public static int ic_schedule = 2131165374;
      public static int ic_send = 2131165376;
      public static int ic_settings = 2131165377;
      public static int ic_sponsor = 2131165378;
      public static int ic_virtual = 2131165379;
      public static int lightbutton = 2131165380;
      public static int logo_noir = 2131165381;
      public static int logo_white = 2131165382;
      public static int splash = 2131165515;
      public static int splashbgg = 2131165516;
      public static int virtual_expo_banner = 2131165520;
      private drawable() {}
   }

   public static final class id {
      public static int adminTvBtn = 2131230794;
      public static int bottomlogo = 2131230824;
      public static int btnCreateAccount = 2131230829;
      public static int btnDay1 = 2131230830;
      public static int btnDay2 = 2131230831;
      public static int btnDay3 = 2131230832;
      public static int btnDay4 = 2131230833;
      public static int btnDay5 = 2131230834;
      public static int btnEvokeTeam = 2131230835;
      public static int btnInstallExpo = 2131230836;
      public static int btnLaunchExpo = 2131230837;
      public static int btnLogin = 2131230838;
      public static int btnMessages = 2131230839;
      public static int btnOrder = 2131230840;
      public static int btnRegister = 2131230841;
      public static int btnSend = 2131230842;
      public static int btnVisit = 2131230843;
      public static int chkRemember = 2131230859;
      public static int drawerLayout = 2131230914;
      public static int etEmail = 2131230931;
      public static int etInstitution = 2131230932;
      public static int etInterest = 2131230933;
      public static int etMessage = 2131230934;
      public static int etName = 2131230935;
      public static int etPhone = 2131230936;
      public static int etSearch = 2131230937;
      public static int imageView = 2131230983;
      public static int imageView2 = 2131230984;
      public static int imgBanner = 2131230985;
      public static int imgFeature = 2131230986;
      public static int imgLogo = 2131230987;
      public static int imgMerch = 2131230988;
      public static int imgQr = 2131230989;
      public static int main = 2131231013;
      public static int messageContainer = 2131231041;
      public static int nav_home = 2131231078;
      public static int nav_logout = 2131231079;
      public static int nav_merch = 2131231080;
      public static int nav_messages = 2131231081;
      public static int nav_network = 2131231082;
      public static int nav_qr = 2131231083;
      public static int nav_schedule = 2131231084;
      public static int nav_sponsors = 2131231085;
      public static int navigationView = 2131231086;
      public static int recyclerAnnouncements = 2131231154;
      public static int recyclerFeatures = 2131231155;
      public static int recyclerMerch = 2131231156;
      public static int recyclerMessages = 2131231157;
      public static int recyclerSessions = 2131231158;
      public static int recyclerSponsors = 2131231159;
      public static int recyclerUsers = 2131231160;
      public static int toolbar = 2131231269;
      public static int tvAttendance = 2131231285;
      public static int tvBadge = 2131231286;
      public static int tvBooth = 2131231287;
      public static int tvChatUser = 2131231288;
      public static int tvCollection = 2131231289;
      public static int tvCompany = 2131231290;
      public static int tvContact = 2131231291;
      public static int tvDay = 2131231292;
      public static int tvDescription = 2131231293;
      public static int tvEngagement = 2131231294;
      public static int tvEventStatus = 2131231295;
      public static int tvFeatureTitle = 2131231296;
      public static int tvIndustry = 2131231297;
      public static int tvInstitution = 2131231298;
      public static int tvInterest = 2131231299;
      public static int tvMessage = 2131231300;
      public static int tvMessages = 2131231301;
      public static int tvMeta = 2131231302;
      public static int tvName = 2131231303;
      public static int tvPackage = 2131231304;
      public static int tvPrice = 2131231305;
      public static int tvSender = 2131231306;
      public static int tvSessions = 2131231307;
      public static int tvSpeaker = 2131231308;
      public static int tvSponsor = 2131231309;
      public static int tvSponsors = 2131231310;
      public static int tvStatus = 2131231311;
      public static int tvStock = 2131231312;
      public static int tvTime = 2131231313;
      public static int tvTitle = 2131231314;
      public static int tvUserId = 2131231315;
      public static int tvVenue = 2131231316;
      public static int tvWelcome = 2131231317;
      private id() {}
   }

   public static final class layout {
      public static int activity_home = 2131427356;
      public static int activity_login = 2131427357;
      public static int activity_main = 2131427358;
      public static int activity_menu = 2131427359;
      public static int activity_merch = 2131427360;
      public static int activity_message = 2131427361;
      public static int activity_qractivity = 2131427362;
      public static int activity_register = 2131427363;
      public static int activity_schedule = 2131427364;
      public static int activity_sponsor = 2131427365;
      public static int activity_virtual_expo = 2131427366;
      public static int item_announcement = 2131427385;
      public static int item_feature = 2131427386;
      public static int item_merch = 2131427387;
      public static int item_message = 2131427388;
      public static int item_session = 2131427389;
      public static int item_sponsor = 2131427390;
      public static int item_user = 2131427391;
      private layout() {}
   }

   public static final class menu {
      public static int drawer_menu = 2131558400;
      private menu() {}
   }

   public static final class mipmap {
      public static int ic_launcher = 2131623936;
      public static int ic_launcher_foreground = 2131623937;
      public static int ic_launcher_round = 2131623938;
      private mipmap() {}
   }

   public static final class string {
      public static int app_name = 2131820572;
      public static int close = 2131820597;
      public static int default_web_client_id = 2131820616;
      public static int firebase_database_url = 2131820623;
      public static int gcm_defaultSenderId = 2131820624;
      public static int google_api_key = 2131820625;
      public static int google_app_id = 2131820626;
      public static int google_crash_reporting_api_key = 2131820627;
      public static int google_storage_bucket = 2131820628;
      public static int open = 2131820761;
      public static int project_id = 2131820767;
      private string() {}
   }

   public static final class style {
      public static int Base_Theme_Evoke = 2131886168;
      public static int EvokeButtonStyle = 2131886383;
      public static int EvokeCardStyle = 2131886384;
      public static int Theme_Evoke = 2131886768;
      private style() {}
   }

   public static final class xml {
      public static int backup_rules = 2132017152;
      public static int data_extraction_rules = 2132017153;
      private xml() {}
   }
}
