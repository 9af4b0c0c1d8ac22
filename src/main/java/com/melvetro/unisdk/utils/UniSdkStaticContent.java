package com.melvetro.unisdk.utils;

/**
 * Shared keys, codes and endpoints for the SDK layer. Only the GAMEDATA_ keys are final; every
 * other field is a mutable static that any code can reassign at runtime.
 */
public class UniSdkStaticContent {
	
    // op 配置
    public static String OP_CONFIG_FILE = "uni_config";
    public static String GAME_ID_KEY = "game_id";
    public static String GAME_NAME_KEY = "game_name";
    public static String CHANNEL_ID_KEY = "channel_id";
    public static String LOGIN_SDK_NAME = "login_sdk";
    public static String PAYMENT_SDK_NAME = "pay_sdk";
    public static String JAR_NAME = "jar_name";
    public static String SDK_ID = "sdk_id";
    public static String PARAM_EXT = "extend";
    public static String QQ_MODE = "ysdkconf.ini";
    
    public static int PLATFORM_QQ = 1;
    public static int PLATFORM_WX = 2;
	
	// 通用字段
	public static int UNI_CODE_ERROR_NETWORK_DOWN = -3321;
	public static int UNI_CODE_ERROR_NETWORK_TIMEOUT = -3322;
	
	// 支持方向
	public static int SCREEN_DIRCTION_LANDSPACE = 2;
	public static int SCREEN_DIRCTION_PROTRAIT = 1;
	public static int SCREEN_DIRCTION_AUTO = 0;
	
	// 任务id
	public static int TASK_ID_ORDER = 1;
	public static int TASK_ID_LOGIN = 2;
	public static int TASK_ID_PAY = 3;
	public static int TASK_ID_PAY_GET = 4;
	
	// platform access address
	public static String LOGIN_URL = "http://sdk.example/json.php?_c=login&_f=check";
	public static String ORDER_URL = "http://sdk.example/json.php?_c=pay&_f=order";
	public static String PAY_URL = "http://sdk.example/json.php?_c=pay&_f=yyb";
	public static String PAY_GET_URL = "http://sdk.example/json.php?_c=pay&_f=yybget";
	
	// 游戏数据key值
	public final static String GAMEDATA_GENDER = "gender";
	public final static String GAMEDATA_ZONE_ID = "zoneid";
	public final static String GAMEDATA_ZONE_NAME = "zonename";
	public final static String GAMEDATA_ROLE_ID = "roleid";
	public final static String GAMEDATA_ROLE_NAME = "rolename";
	public final static String GAMEDATA_PARTY_NAME = "partyname";
	public final static String GAMEDATA_BALANCE = "balance";
	public final static String GAMEDATA_VIP = "vip";
	public final static String GAMEDATA_ROLE_LEVEL = "rolelevel";
	public final static String GAMEDATA_NEXUS_ID = "nexusid";
	public final static String GAMEDATA_CREATE_TIME = "roleCTime";
	public final static String GAMEDATA_PARTY_ROLE_ID = "partyroleid";
	public final static String GAMEDATA_FRIEND_LIST = "friendlist";
	public final static String GAMEDATA_POWER = "power";
	public final static String GAMEDATA_BALANCE_NUM = "balancenum";
	public final static String GAMEDATA_PARTY_ID = "partyid";
	public final static String GAMEDATA_PROFESSION_NAME = "profession";
	public final static String GAMEDATA_BALANCE_ID = "balanceid";
	public final static String GAMEDATA_BALANCE_NAME = "balancename";
	public final static String GAMEDATA_TYPE = "type";
	public final static String GAMEDATA_NEXUS_NAME = "nexusname";
	public final static String GAMEDATA_PROFESSION_ID = "professionid";
	public final static String GAMEDATA_FRIEND_INTIMACY = "intimacy";
	public final static String GAMEDATA_PARTY_ROLE_NAME = "partyrolename";
}
