/*
 * Holds the app's fixed settings as static fields: a server base address, endpoint addresses
 * formed by appending paths to it, absolute notice pages, default texts, sort keys and cache keys.
 * BASE_URL is read from the cinderella.api.url system property, with a default that depends on
 * AppUtils.isRelease. Because that value is not a compile-time constant, every derived address is
 * built once, when the class is first initialised, and is not inlined into callers. So the
 * property must be set before anything touches ApiConstants; later changes to it are ignored.
 * Fields without final can still be reassigned at runtime, and only the field reassigned changes.
 */
package com.mimeno.cinderella;

import com.mimeno.cinderella.util.AppUtils;

/**
 *
 * 服务接口常量
 *
 */
public final class ApiConstants {

	// 基础常量
	// The setting cinderella.api.url (a system property) points the app at another server, such as the API replacement in stubs/.
	public static final String BASE_URL = System.getProperty("cinderella.api.url", AppUtils.isRelease ? "https://api.reviewnet.example" : "https://api.stagehost.example");
	public static final String SIGN_SALT = "YOUR_SIGN_SALT";
	public static final String SITE_URL = "http://www.reviewsite.example/";
	public static final String SITE_HOST = "www.reviewsite.example";
	public static final String PLATFORM_ANDROID = "ANDROID";
	public static final String ENCODING_UTF8 = "UTF-8";
	/**
	 * Holds the domains of the two default base hosts; an address supplied through the system
	 * property is not added here.
	 */
	public static final String[] API_DOMAINS = { "reviewnet.example", "stagehost.example" };

	/**
	 * DEFAULT_TAGLINE and DEFAULT_SHARE_TITLE hold the same text, and DEFAULT_SHARE_TEXT repeats
	 * DEFAULT_INTRO's sentence, so editing one of them leaves the others unchanged.
	 */
	public static final String DEFAULT_TAGLINE = "相信每一天的你都是新升的太阳！";
	public static final String DEFAULT_INTRO = "悦颜，一款独立第三方美容整形点评APP。";
	public static final String DEFAULT_SHARE_TITLE = "相信每一天的你都是新升的太阳！";
	public static final String DEFAULT_SHARE_TEXT = "要始终相信，每一天的你都是新升的太阳！悦颜，一款独立第三方美容整形点评APP，让追求美丽的脚步变得更自信从容！";
	/**
	 * Action strings prefixed with the app's package name, so they stay distinct from actions used
	 * by other apps.
	 */
	public static final String REMARK_ACTION = "com.mimeno.cinderella.remark";
	public static final String HOSPITAL_SERVICE_ACTION = "com.mimeno.cinderella.service.hospital";

	/**
	 * These page addresses are absolute and do not start from BASE_URL, so setting the system
	 * property does not redirect them.
	 */
	public static final String REGULATION_URL = "http://i.reviewnet.example/notice/v2/regulation.html";
	public static final String BOOKING_NOTICE_URL = "http://i.reviewnet.example/notice/v2/booking.html";
	public static final String REFUND_URL = "http://i.reviewnet.example/notice/v2/refund.html";
	public static final String ORDER_NOTICE_URL = "http://i.reviewnet.example/notice/order_anounce.html";
	public static final String PRIVACY_URL = "http://i.reviewnet.example/notice/privacy.html";
	public static final String CONTACT_US_URL = "http://i.reviewnet.example/contactus/index.html";

	public static final String DOCTOR_GRADE_URL = "http://i.reviewnet.example/notice/v2/doctor_grade.html";
	public static final String ORG_GRADE_URL = "http://i.reviewnet.example/notice/v2/org_grade.html";

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;

	/**
	 * Built from BASE_URL at class initialisation; as a non-final field it could be replaced later
	 * without affecting any other address.
	 */
	public static String POSITION_URL = BASE_URL + "/position";

	/**
	 * Unlike the constants around them these keys are not final. Each must keep a distinct value,
	 * because two fields with the same string would name the same key.
	 */
	public static String BANNER_CACHE_KEY = "INDEX_BANNER";
	public static String FEATURE_CACHE_KEY = "INDEX_FEATURE";
	public static String CATEGORY_CACHE_KEY = "INDEX_CATEGORY";
	public static String PREFERENTIAL_CACHE_KEY = "INDEX_PREFERENTIAL";
	public static String ORGANIZATION_CACHE_KEY = "INDEX_ORGANIZATION";
	public static String COMMENT_CACHE_KEY = "INDEX_COMMENT";

	/**
	 * TYPE_HOSPITAL is lower-case while its neighbours are upper-case, and Java string equality is
	 * case-sensitive, so each value must be kept exactly as written.
	 */
	public static final String TYPE_ORG = "ORG";
	public static final String TYPE_SERVICE = "SERVICE";
	public static final String TYPE_HOSPITAL = "hospital";
	public static final String TYPE_ORDER = "ORDER";
	public static final String EVERYONE = "EVERYONE";
	public static final String REPLY_IN = "IN_REPLY";
	public static final String REPLY_OUT = "OUT_REPLY";

	public static final int DEFAULT_LIMIT = 1000;

	public static final int DEFAULT_PAGE_SIZE = 5;
	/**
	 * CATEGORY_URL, SERVICE_URL and ORG_URL resolve to the same paths as CATEGORY_LIST_URL,
	 * SERVICE_LIST_URL and ORG_LIST_URL further down.
	 */
	public static String CATEGORY_URL = BASE_URL + "/category";
	public static String ORG_URL = BASE_URL + "/org";
	public static String SERVICE_URL = BASE_URL + "/service";
	public static String SERVICE_REFER_URL = BASE_URL + "/service_refer";
	/**
	 * COMMENT_SUBMIT_URL and COMMENT_LIST_URL resolve to this same "/comment" address.
	 */
	public static String COMMENT_URL = BASE_URL + "/comment";
	public static String AREA_URL = BASE_URL + "/area";
	public static String DOCTOR_URL = BASE_URL + "/doctor";

	public static final String SORT_INTELLIGENT = "intelligent";
	public static final String SORT_BEST_EFFECT = "best_effect";
	public static final String SORT_SERVICE_BEST = "service_best";
	public static final String SORT_DISTANCE = "recently_distance";
	public static final String SORT_POPULARITY = "highest_popularity";

	public static String CODE_URL = BASE_URL + "/code";
	public static String PWD_LOGIN_URL = BASE_URL + "/member_user/pwd_login";
	/**
	 * LOGOUT_URL is final while most login-related neighbours are not, so it is the only one here
	 * that cannot be reassigned.
	 */
	public static final String LOGOUT_URL = BASE_URL + "/member_user/logout";
	public static String REGIST_URL = BASE_URL + "/member/regist";
	public static String CODE_LOGIN_URL = BASE_URL + "/member_user/code_login";
	public static String PROFILE_URL = BASE_URL + "/member_user/profile";
	/**
	 * COLLECTION_UPDATE_URL and COLLECTION_URL_ALT build the same address as this field.
	 */
	public static final String COLLECTION_URL = BASE_URL + "/member_user/collection";
	public static String PWD_URL = BASE_URL + "/member_user/pwd";

	/**
	 * Read once by CinderellaApplication.initStatistics during onCreate, so a reassignment has to
	 * happen before that point to take effect.
	 */
	public static String STAT_APP_KEY = "YOUR_BAIDU_STAT_APP_KEY";

	public static String PLATFORM_NAME = "android";

	public static final String SEARCH_HOTWORD_URL = BASE_URL + "/search_hotword";
	public static final String SEARCH_URL = BASE_URL + "/search";
	public static final String UPLOAD_URL = BASE_URL + "/upload";
	public static final String MESSAGE_URL = BASE_URL + "/member_user/message";
	public static final String COMMENT_REPLY_URL = BASE_URL + "/comment_reply";
	public static final String MEMBER_ORDER_URL = BASE_URL + "/member_user/order";
	public static final String PAYMENT_URL = BASE_URL + "/payment";
	public static final String COMMENT_SUBMIT_URL = BASE_URL + "/comment";
	public static final String SERVICE_ORDER_COMMENT_URL = BASE_URL + "/comment/service_order";
	public static final String ORG_CATEGORY_ORDER_COMMENT_URL = BASE_URL + "/comment/org_category_order";
	public static final String ORG_COMMENT_URL = BASE_URL + "/comment/org";
	public static final String FEEDBACK_URL = BASE_URL + "/feedback";
	public static final String APP_VERSION_URL = BASE_URL + "/app_version";
	public static final String CODE_REGIST_URL = BASE_URL + "/member_user/code_regist";
	public static final String COLLECTION_UPDATE_URL = BASE_URL + "/member_user/collection";
	/**
	 * LIKES_URL, LIKES_POST_URL and LIKES_CANCEL_URL all end up with the same "/likes" address.
	 */
	public static final String LIKES_URL = BASE_URL + "/likes";
	public static final String LIKES_POST_URL = BASE_URL + "/likes";
	public static final String EVENTS_URL = BASE_URL + "/events";
	public static final String CATEGORY_LIST_URL = BASE_URL + "/category";
	public static final String SERVICE_LIST_URL = BASE_URL + "/service";
	public static final String ORG_LIST_URL = BASE_URL + "/org";
	public static final String MIX_URL = BASE_URL + "/mix";
	public static final String PWD_REGIST_URL = BASE_URL + "/member_user/pwd_regist";
	public static final String ORG_CATEGORY_URL = BASE_URL + "/org_category";
	public static final String ORG_CATEGORY_LIST_URL = BASE_URL + "/org_category";
	/**
	 * Each alias copies a field declared above it. Java rejects a static initialiser that refers
	 * by simple name to a field declared later, so the target must stay above the alias.
	 */
	public static final String HOTWORD_URL = SEARCH_HOTWORD_URL;
	public static final String COMMENT_LIST_URL = COMMENT_SUBMIT_URL;
	public static final String ORG_ALT_URL = ORG_LIST_URL;
	public static final String ORDER_URL = MEMBER_ORDER_URL;
	public static final String COLLECTION_URL_ALT = COLLECTION_UPDATE_URL;
	public static final String LIKES_CANCEL_URL = LIKES_POST_URL;
	public static final String CATEGORY_ALT_URL = CATEGORY_LIST_URL;
	public static final String SERVICE_ALT_URL = SERVICE_LIST_URL;
	public static final String ORG_CATEGORY_ALT_URL = ORG_CATEGORY_LIST_URL;
}
