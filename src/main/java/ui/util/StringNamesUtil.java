/*
 * Holds constants shared across the app: request parameter names, servlet endpoint names, server
 * reply codes, storage directory names, intent and broadcast keys, HTML control type names, and
 * log and error messages. Reply codes reuse a few values: 000 marks success in most groups, but
 * FILE_UPLOAD_SUCCESS is 002, and 001 to 008 mean different things per request. Every field except
 * REGIST_SERVER_URL_FRONT is a compile-time constant; that one is read from the asset
 * configuration when the class is initialized.
 */
package ui.util;

/**
 * @ClassName: StringNamesUtil
 * @Description: 字符串的集合
 */
public class StringNamesUtil {
	// 启动方式
	public static final String LAUNCH_ACTIVITY = "activity";
	public static final String LAUNCH_SERVICE = "service";

	// 服务器在线脚本列表的基本参数
	public static final String SCRIPT_NAME = "scriptName";
	/**
	 * The values are the field names themselves, so renaming a constant changes nothing outside
	 * Java code, while changing a value changes the key used.
	 */
	public static final String SCRIPT_DATE = "scriptDate";
	public static final String SCRIPT_ICON_URL = "scriptIconUrl";
	public static final String SCRIPT_FILE_URL = "scriptFileUrl";
	public static final String SCRIPT_CONFIG_DATES = "scriptConfigDates";
	public static final String SCRIPT_ID = "scriptId";

	public static final String MARK = "mark";
	public static final String MARK_INFO = "markInfo";

	// 登陆设备监测码
	public static final String DEVICE_NO = "deviceNo";
	public static final String LOGIN_METHOD = "loginMethod";

	// 注册网络请求参数列表
	public static final String USER_NAME_REGIS = "userName";
	/**
	 * PASS_WORD and PWD share the value pwd, so either constant names the same parameter.
	 */
	public static final String PASS_WORD = "pwd";
	public static final String PWD = "pwd";
	public static final String QQ = "qq";
	public static final String PHONE = "phone";

	// 登录网络请求参数列表
	public static final String USER_ID = "userId";
	public static final String REGISTER_FLAG = "registFlag";
	/**
	 * Value paired with the REGISTER_FLAG key.
	 */
	public static final String REGISTER_FLAG_VALUE = "1";

	// 自动更新参数和请求方式
	public static final String NEW_VERSION_RC_SERVLET = "UpgradeScriptRcServlet";
	public static final String NEW_VERSION_SERVLET = "AisApkServlet";

	// 自动更新参数和请求方式
	public static final String VERSION_CODE = "verNo";
	public static final String NEW_SCRIPT_VERSION_SERVLET = "UpgradeScriptServlet";

	// 获取图片验证码网络请求参数
	public static final String BASE_64_STR = "base64Str";

	// 反馈意见网络请求参数
	public static final String DEV_USER_ID = "devUserId";

	public static final String CONTENT = "content";

	// app应用脚本参数列表
	public static final String SCRIPT_APP_TYPE = "type";
	public static final String SCRIPT_APP_PACK = "packageName";
	/**
	 * SCRIPT_APP_PACK_NAME holds pageName, not packageName; the package name itself is under
	 * SCRIPT_APP_PACK.
	 */
	public static final String SCRIPT_APP_PACK_NAME = "pageName";
	public static final String SCRIPT_APP_VERSION_NAME = "version";

	/** sdcard中ais的安装目录 */
	public static final String DOWNLOAD_APP_SAVE_LOC_NAME = "AisAppDownloadLoc";
	/** sdcard中存放ais脚本数据的根目录 */
	public static final String DOWNLOAD_FILE_SAVE_LOC_NAME = "AisDownloaded";
	/* 删除日志列表显示 */
	public static final String AUTO_LOAD = "auto_load";
	/* 软件第一次启动显示欢迎界面 */
	public static final String FIRST_LAUNCH_FLAG = "first_launch_flag";
	/**
	 * Key paired with FIRST_LAUNCH_FLAG for the first-launch welcome screen.
	 */
	public static final String FIRST_LAUNCH_PARAM = "first_launch_param";
	/*
	 * 调试消息:将脚本中打印的消息发送到service启动的activity上，页面消息发送到launch_activity启动的activity上
	 * Keys
	 */
	public static final String AIS_DEBUG_MSG = "ais_debug_msg";
	/**
	 * Companion keys to AIS_DEBUG_MSG for the value, the script, the fragment and the page of a
	 * debug message.
	 */
	public static final String AIS_DEBUG_MSG_VALUE = "ais_debug_msg_value";
	public static final String AIS_SCRIPT = "ais_script";
	public static final String FRAGMENT_CODE = "fragment_code";
	public static final String PAGE_CODE = "page";
	/*
	 * HTML界面控件元素
	 */
	// 界面控件
	public static final String HTML_STATIC_TEXT = "static_text";
	/**
	 * The editable field type is the plain value text, while non-editable text uses static_text.
	 */
	public static final String HTML_EDIT_TEXT = "text";
	public static final String HTML_BUTTON = "button";
	public static final String HTML_RADIO = "radio";
	public static final String HTML_CHECKBOX = "check_box";
	public static final String HTML_SELECT = "select";
	public static final String HTML_RADIO_CHECK = "radio_check";

	// Q+属性
	public static final String HTML_ALT_PROPERTIES = "alt_properties";
	public static final String MAC = "mac";
	/**
	 * Same value as PHONE, so both constants refer to the same key.
	 */
	public static final String PHONE_NUM = "phone";

	// 控件值属性
	public static final String HTML_GET_STATIC_TEXT = "get_static_text";
	public static final String HTML_CHECKBOX_TXT = "check_box_txt";

	public static final String HTML_HIDE_RADIO_CHECK = "hide_radio_check";
	public static final String GET_HTML_BUTTON_TXT = "get_button_txt";

	// 界面状态
	public static final String OPEN_HTML5_CONFIG_PG = "open_html5_page";
	public static final String CLOSE_HTML5_CONFIG_PG = "close_html5_page";

	// md5加密码
	public static final String MD5_CODE = "md5_code";
	/**
	 * Default companion value to MD5_CODE.
	 */
	public static final String MD5_CODE_DEF = "md5_code01";
	// * 比较唤醒=====================相关的value
	public static final String AWAKEN_ACTION = "ui.activity.SENDBROADCAST";
	/**
	 * Extra key and values for the AWAKEN_ACTION broadcast; AWAKEN_ACTION_MSG is the int 1 while
	 * AWAKEN_ACTION_VALUE_MSG is the string 2, so they are compared in different ways and never to
	 * each other.
	 */
	public static final String AWAKEN_ACTION_KEY_MSG = "action_key_msg";
	public static final int AWAKEN_ACTION_MSG = 1;
	public static final String AWAKEN_ACTION_VALUE_MSG = "2";
	// *save script config file directory
	public static final String SCRIPT_FILE_NAME = "scriptFileName";
	// *configuration file
	public static final String FILE_ID = "scriptid";

	/* 反馈意见Servlet */
	public static final String FEED_BACK_SERVLET = "OpinionServlet";


	public static final String MODIFY_PWD_CODE_SERVLET_URL_END = "ModifyPwdCodeServlet";

	// 忘记密码的网络请求
	public static final String MODIFY_PWD_SERVLET_URL_END = "ModifyPwdServlet";
	/**
	 * Reply codes for the password change request: 000 success, 001 parameter error.
	 */
	public static final String ALT_PWD_SUCCEED = "000";
	public static final String ALT_PWD_PARAM_ERR = "001";


	// 获取下载列表的参数
	public static final String DOWNLOAD_DETAIL_URL_END = "ScriptDetailServlet";
	/**
	 * Reply codes for the download detail request; 001 here means the send failed rather than a
	 * parameter error.
	 */
	public static final String DOWNLOAD_SEND_SUCC = "000";
	public static final String DOWNLOAD_SEND_FAIL = "001";
	public static final String DOWN_SCRIPT_SERVLET_END = "DownScriptServlet";


	// 日志上传
	public static final String LOGS_SERVLET_END = "LogsServlet";

	// 统一登录接口
	public static final String GET_TyTSERVLET = "TyTServlet";

	// 软件推送
	public static final String DEVELOPER_MODE = "2";
	/**
	 * Push modes are strings, 1 for normal users and 2 for developers, compared as text.
	 */
	public static final String NORMAL_USER_MODE = "1";

	// 总下载次数
	public static final String APK_AMOUNT_SERVLET = "ApkAmountServlet";
	
	// 脚本app包名
	public static final String AIS_APP_PACKNAME = "com.ais.script.app.app";
	
	public static final String TOP_PACK_NAME = "topPackageName";

	/**
	 * 服务器地址
	 */
	public static final String SERVER_URL = "server_url";

	// 注册的基础Servlet地址
	public static final String COMMON_URL_SERVER = "common_url_servlet";
	/**
	 * Asset file name opened by GetUrlsConfigUtils; like the lookup types it uses, it is a
	 * compile-time constant, so reading it does not initialize this class.
	 */
	public static final String PORT_CONFIG_PROPERTIES = "PortConfig.properties";
	/**
	 * Filled during class initialization by calling GetUrlsConfigUtils, which opens an asset
	 * through ContextUtil, so the context must be ready before code first reads this field.
	 * GetUrlsConfigUtils uses only inlined constants from here, so no initialization cycle arises.
	 */
	public static final String REGIST_SERVER_URL_FRONT = GetUrlsConfigUtils.getApkPorts(COMMON_URL_SERVER);

	// 注册网络返回的code
	public static final String REGISTER_USER_DATE_ERR = "007";
	public static final String REGISTER_PARAM_NOT_NULL = "002";
	public static final String PHONE_REGISTED = "005";
	public static final String PHONE_NUM_FORMAT_WRONG = "004";
	public static final String REGISTER_ROLE_PARAM_ERR = "001";
	public static final String REGISTER_PARAM_CANNOT_NULL = "002";
	public static final String REGISTER_GAIN_VERIFY_CODE_SUCCEED = "000";
	public static final String VERIFY_CODE_SUCCESS = "000";
	public static final String VERIFY_CODE_WRONG = "008";
	public static final String NOT_EXIST_THE_PHONE_MSG = "006";
	// 登录网络返回的参数返回码
	public static final String LOGIN_VERIFY_SUCCEED = "000";

	/**
	 * Login reply codes; 002 and 001 each appear under two names, so a switch can carry only one
	 * case label per value.
	 */
	public static final String USER_NOT_EXIST = "002";
	public static final String USER_PWD_ERR = "003";
	public static final String ROLE_PARAM_ERR = "001";

	public static final String USER_PWD_NULL = "002";
	public static final String LOGIN_PARAM_ERR = "001";

	//忘记密码，修改密码
	public static final String OLD_PWD_VERIFY_FAILURE = "003";
	/**
	 * Password change codes and field names; 001 here means an empty password, and 003 a wrong old
	 * password.
	 */
	public static final String PWD_CANNOT_NULL = "001";
	public static final String OLD_PWD = "oldPwd";
	public static final String NEW_PWD = "newPwd";

	/**
	 * Also 003, the same code as OLD_PWD_VERIFY_FAILURE and DATA_ERR_CALL_THE_MANAGER, so its
	 * meaning depends on which request replied.
	 */
	public static final String PHONE_NUM_NOT_NULL = "003";

	// 设备暗码验证失败的状态码
	public static final String DATA_ERR_CALL_THE_MANAGER = "003";
	// 文件上传成功的状态码
	public static final String FILE_UPLOAD_SUCCESS = "002";

	/* TAG */
	public static final String TAG = "cq";

	/* 注册界面 */
	public static final String REGIST_INFO_SERVER_URL_END = "RegistInfoServlet";

	/* 安卓脚本：账号注册 */
	public static final String REGIST_SERVER_URL_END = "RegistServlet";
	/**
	 * Unlike USER_NAME_REGIS, whose value is userName, this key is name.
	 */
	public static final String USER_NAME = "name";

	/**
	 * Messages for empty results from the registration, carousel image and script list requests.
	 */
	public static final String RESULT_REGIST_NULL = "注册result为空!";

	/* 安卓脚本：轮播图获取 */
	public static final String ROTATE_IMAGE_URL_END = "RotationImgServlet";
	public static final String ROTATE_RESULT_NULL = "轮播图返回Base64的String为空!";

	/* 安卓脚本获取 */
	public static final String SCRIPT_LIST_URL_END = "ScriptServlet";
	public static final String SCRIPT_RESULT_NULL = "脚本列表返回Base64的String为空!";

	public static final String RESULT_NULL = "注册完善资料result为空!";

	//登录的基础Servlet地址
	public static final String LOGIN_SERVER_URL_END = "LoginServlet";


	/* 程序逻辑 */
	public static final String RESPONSE_NULL = "response返回为空!";
	/**
	 * Messages for failures along the login request flow.
	 */
	public static final String ON_HTTP_RESULT_LISTENER_NULL = "OnHttpResultListener为空!";
	public static final String LOGIN_FAIL = "登录失败!";
	public static final String CALL_LOGIN_NULL = "callLogin为空!";
	public static final String LOGIN_SERVICE_NULL = "Login services为空!";
	public static final String RESULT_LOGIN_NULL = "登录result为空!";

	/* 启动日志设备监测处理结果 */
	public static final String COMPLETE_MSG_SUCCESS = "000";
	//cdkey激活
	public static final String PURCHASE_APK_PORT_SERVLET = "CdkeyActivationServlet";
	/**
	 * PURCHASE_APK_PORT is the lookup type that GetUrlsConfigUtils maps to FINISH_EXECUTE_URL_END,
	 * not an endpoint name like PURCHASE_APK_PORT_SERVLET.
	 */
	public static final String PURCHASE_APK_PORT = "purchase_apk_port";
	public static final String PURCHASE_APK_PORT_CD_KEY = "cdKey ";
	

}
