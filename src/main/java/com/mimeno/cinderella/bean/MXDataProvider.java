/*
 * Builds request parameters for the app's server API and passes each request to the ApiClient
 * singleton, together with a URL from ApiConstants, an HTTP verb (GET with parameters, POST, PUT
 * or DELETE) and a Gson TypeToken or response class that tells the client how to parse the reply.
 * Most methods fill a fresh map, though some fill a map the caller passes in and change it in
 * place. Optional keys are added only when their value is non-empty, non-null or positive. Login
 * state comes from UserManager: addMemberInfo and several methods copy the current user's id and
 * token into the request, and addLastReadReplyTime keeps a timestamp in PreferenceUtil across
 * calls. Thin wrappers fix a type string such as SERVICE, ORG or DOCTOR and forward to one general
 * method, and replies go to the ResponseCallback.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.response.OrderListResponse;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * <pre>
 * MXDataProvider 从服务器获取相关数据的提供类。
 * </pre>
 */
public class MXDataProvider {

    public static final String BODY = "body";

    /**
     * Sets type SERVICE and asks requestCollections for a list parsed as ListService items; the
     * three collection wrappers differ only in this type string and the item class. A null map
     * returns an empty string without any request. A non-null map is changed in place, so
     * afterwards the caller's map still holds the type, member_id and token keys.
     */
    public static String requestServiceCollections(
            Context context, HashMap<String, String> data, ResponseCallback callback) {
        if (data == null) {
            return "";
        }
        data.put("type", "SERVICE");
        Type responseType = new TypeToken<ListResponse<ListService>>() { }.getType();
        return requestCollections(context, data, responseType, callback);
    }

    /**
     * Same as the service variant but with type ORG and ListOrganization items; the put overwrites
     * any type already in the caller's map.
     */
    public static String requestHospitalCollections(
            Context context, HashMap<String, String> data, ResponseCallback callback) {
        if (data == null) {
            return "";
        }
        data.put("type", "ORG");
        Type responseType = new TypeToken<ListResponse<ListOrganization>>() { }.getType();
        return requestCollections(context, data, responseType, callback);
    }

    /**
     * Doctor variant: type DOCTOR, with items parsed as ListDoctor.
     */
    public static String requestDoctorCollections(
            Context context, HashMap<String, String> data, ResponseCallback callback) {
        if (data == null) {
            return "";
        }
        data.put("type", "DOCTOR");
        Type responseType = new TypeToken<ListResponse<ListDoctor>>() { }.getType();
        return requestCollections(context, data, responseType, callback);
    }

    /**
     * Adds the current user's id and token to the given map and sends a GET to COLLECTION_URL,
     * handing the caller's Type to ApiClient for parsing. The user is read from UserManager and
     * dereferenced directly, so a logged-in user is a precondition; addMemberInfo is the helper
     * that skips the keys when no user is set. Adding or removing an entry goes through
     * addOrDeleteCollection and COLLECTION_URL_ALT instead.
     */
    public static String requestCollections(
            Context context, HashMap<String, String> data, Type type, ResponseCallback callback) {
        if (data == null) {
            return "";
        }
        User u = UserManager.getInstance().getUser();
        data.put("member_id", String.valueOf(u.getId()));
        data.put("token", u.getToken());

        return ApiClient.getInstance().getWithParams(context,
                ApiConstants.COLLECTION_URL, data, type, callback);
    }

    /**
     * 获取机构列表数据。
     */
    public static String requestHospitalData(Context context, String serviceId,
                                       String order, int page, int num,
                                       String areaId, ResponseCallback callback) {
        // Forwards with a null categoryId, so the request carries no organization_id key.
        return requestHospitalData(context, serviceId, order,
                page, num,
                areaId, null, callback);
    }

    /** 获取机构列表数据。 */
    public static String requestHospitalData(Context context, String serviceId,
                                             String order, int page, int num,
                                             String areaId, String categoryId, ResponseCallback callback) {
        // serviceId is sent as project_id and categoryId as organization_id, each only when
        // non-empty. area_id and page are always present, and area_id is put even when it is null
        // or empty. num is sent only when positive, so passing 0 leaves the key out.
        HashMap<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(serviceId)) {
            data.put("project_id", serviceId);
        }
        if (!TextUtils.isEmpty(order)) {
            data.put("order", order);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            data.put("organization_id", categoryId);
        }
        data.put("area_id", areaId);
        data.put("page", "" + page);
        if (num > 0) {
            data.put("num", "" + num);
        }

        // Items of the organization list are parsed as MXHospital.
        Type type = new TypeToken<ListResponse<MXHospital>>() { }.getType();
        return ApiClient.getInstance().getWithParams(context, ApiConstants.ORG_URL, data, type, callback);
    }

    public static String requestServiceData(Context context, String categoryId,
                                            String orderId, String order, int page, int num,
                                            String areaId, ResponseCallback callback) {
        // Forwards with a null hosiId, so no organization_id key is sent.
        return requestServiceData(context, categoryId, orderId,
                null, order, page, num, areaId, callback);
    }

    public static String requestServiceData(Context context, String categoryId,
                    String orderId, String hosiId, String order, int page, int num,
                    String areaId, ResponseCallback callback) {
        // The keys differ from the parameter names: categoryId becomes service_id, orderId becomes
        // project_id and hosiId becomes organization_id, each sent only when non-empty. For
        // example, categoryId "3", orderId "" and hosiId null give service_id=3 plus area_id, page
        // and, if num > 0, num.
        HashMap<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId)) {
            data.put("service_id", categoryId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            data.put("project_id", orderId);
        }
        if (!TextUtils.isEmpty(hosiId)) {
            data.put("organization_id", hosiId);
        }
        data.put("area_id", areaId);
        data.put("page", "" + page);
        if (num > 0) {
            data.put("num", "" + num);
        }
        if (!TextUtils.isEmpty(order)) {
            data.put("order", order);
        }
        // Service list items parse as MXService, the same class requestReferenceServiceData uses.
        Type type = new TypeToken<ListResponse<MXService>>() { }.getType();
        return ApiClient.getInstance().getWithParams(context, ApiConstants.SERVICE_URL, data, type, callback);
    }

    /**
     * Sends an empty parameter map to CATEGORY_URL; unlike the list methods it returns void and
     * drops whatever getWithParams returns.
     */
    public static void requestCategoryData(Context context, ResponseCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        Type type = new TypeToken<ListResponse<SystemCategory>>() { }.getType();
        ApiClient.getInstance().getWithParams(context, ApiConstants.CATEGORY_URL, data, type, callback);
    }

    public static void requestReferenceServiceData(Context context, String serviceId,
            int page, int num, String areaId, ResponseCallback callback) {
        // service_id and area_id are put unconditionally here, even when null or empty; only num
        // is optional and is sent when positive.
        HashMap<String, String> data = new HashMap<>();
        data.put("service_id", serviceId);
        data.put("area_id", areaId);
        data.put("page", "" + page);
        if (num > 0) {
            data.put("num", "" + num);
        }
        Type type = new TypeToken<ListResponse<MXService>>() { }.getType();
        ApiClient.getInstance().getWithParams(context, ApiConstants.SERVICE_REFER_URL, data,
                type, callback);
    }

    /**
     * Fetches a page of comments filtered by whichever ids are non-empty; attachment_num is sent
     * only when positive, and items parse as MXComment.
     */
    public static String requestCommentData(Context context, String common_comment_id,
           String service_id, String doctor_id, String organization_id, int attachment_num,
            int page, int num, String order, ResponseCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        // This test checks for null, but the comment_id test below checks for emptiness. So an
        // empty common_comment_id adds member_id and token without a comment_id, and a null one
        // adds neither.
        if (common_comment_id != null) {
            addMemberInfo(data);
        }
        if (!TextUtils.isEmpty(common_comment_id)) {
            data.put("comment_id", common_comment_id);
        }
        if (!TextUtils.isEmpty(service_id)) {
            data.put("service_id", service_id);
        }
        if (!TextUtils.isEmpty(doctor_id)) {
            data.put("doctor_id", doctor_id);
        }
        if (!TextUtils.isEmpty(organization_id)) {
            data.put("organization_id", organization_id);
        }
        if (attachment_num > 0) {
            data.put("attachment_num", "" + attachment_num);
        }

        data.put("page", "" + page);
        if (num > 0) {
            data.put("num", "" + num);
        }
        if (!TextUtils.isEmpty(order)) {
            data.put("order", order);
        }

        Type type = new TypeToken<ListResponse<MXComment>>() { }.getType();
        return ApiClient.getInstance().getWithParams(context, ApiConstants.COMMENT_URL, data, type, callback);
    }

    /**
     * Requests a verification code for the number, and the reply is parsed as a plain
     * BaseResponse. An empty or null mobile sends an empty parameter map.
     */
    public static void getMobileVerifyCode(Context ctx, String mobile, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("member_mobile", mobile);
        }

        ApiClient.getInstance().getWithParams(ctx, ApiConstants.CODE_URL, params, BaseResponse.class, callback);
    }

    /**
     * Password login is a PUT to PWD_LOGIN_URL with the password under member_pwd, and the reply
     * is parsed as an ObjectResponse wrapping a User.
     */
    public static void signin(Context ctx, String mobile, String password, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("member_mobile", mobile);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("member_pwd", password);
        }
        // The stored or newly seeded last-read time is sent with the login; see
        // addLastReadReplyTime.
        addLastReadReplyTime(params);

        params.put("platform", "ANDROID");

        Type responseType = new TypeToken<ObjectResponse<User>>() { }.getType();
        ApiClient.getInstance().put(ctx, ApiConstants.PWD_LOGIN_URL, params, responseType, callback);
    }

    /**
     * Code login works like signin but sends the verification code under code and targets
     * CODE_LOGIN_URL.
     */
    public static void signinWithMobileCode(Context ctx, String mobile,
            String code, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("member_mobile", mobile);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        addLastReadReplyTime(params);

        params.put("platform", "ANDROID");

        Type responseType = new TypeToken<ObjectResponse<User>>() { }.getType();
        ApiClient.getInstance().put(ctx, ApiConstants.CODE_LOGIN_URL, params, responseType, callback);
    }

    /**
     * Registration posts to REGIST_URL. The password goes under member_password here, whereas
     * signin and pwdRegister use member_pwd, and no last_read_time is added.
     */
    public static void signup(Context ctx, String mobile, String password,
            String code, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("member_mobile", mobile);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("member_password", password);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }

        params.put("platform", "ANDROID");

        Type responseType = new TypeToken<ObjectResponse<User>>() { }.getType();
        ApiClient.getInstance().post(ctx, ApiConstants.REGIST_URL, params, responseType, callback);
    }

    /**
     * Updates the profile with a PUT to PROFILE_URL using the caller's map, which is changed in
     * place with member_id, token and last_read_time. A null map returns without a request or
     * callback. The user from UserManager is dereferenced directly, so a logged-in user is
     * expected.
     */
    public static void editUserInfo(Context ctx,
                                    HashMap<String, String> data, ResponseCallback callback) {
        if (data == null) {
            return;
        }
        User u = UserManager.getInstance().getUser();
        // The test is on the string form of the id, so member_id is added whenever that string is
        // non-empty; token is added only when non-empty.
        if (!TextUtils.isEmpty(String.valueOf(u.getId()))) {
            data.put("member_id", String.valueOf(u.getId()));
        }
        if (!TextUtils.isEmpty(u.getToken())) {
            data.put("token", u.getToken());
        }
        addLastReadReplyTime(data);
        Type responseType = new TypeToken<ObjectResponse<User>>() { }.getType();
        ApiClient.getInstance().put(ctx, ApiConstants.PROFILE_URL, data, responseType, callback);
    }

    /**
     * Reads a profile with the id and token passed in rather than taken from UserManager, so it
     * does not depend on a stored user. It shares PROFILE_URL with editUserInfo but uses GET
     * instead of PUT.
     */
    public static void getUserInfo(Context ctx, String userId, String token,
                                   ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            params.put("member_id", userId);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        addLastReadReplyTime(params);

        params.put("platform", "ANDROID");

        Type responseType = new TypeToken<ObjectResponse<User>>() { }.getType();
        ApiClient.getInstance().getWithParams(
                ctx, ApiConstants.PROFILE_URL, params, responseType, callback);
    }

    // 向请求中加入上次读取回复的时间
    public static void addLastReadReplyTime(HashMap<String, String> data) {
        // A null map is ignored and the preference is not read or written.
        if (data == null) {
            return;
        }
        long lastReadTime = PreferenceUtil.getLong("PREFERENCE_KEY_CLICK_MY_REPLY_TIME");
        // 尚未保存该时间时为0，保存当前时间（秒）供下次使用
        if (lastReadTime != 0) {
            data.put("last_read_time", String.valueOf(lastReadTime));
        } else {
            // Worked example: if currentTimeMillis is 1234567890123, the stored and sent value is
            // 1234567890. Later calls send 1234567890 again until the preference changes. Both
            // branches put the key, so every non-null map leaves with last_read_time set.
            lastReadTime = System.currentTimeMillis() / 1000;
            PreferenceUtil.putLong("PREFERENCE_KEY_CLICK_MY_REPLY_TIME", lastReadTime);
            data.put("last_read_time", String.valueOf(lastReadTime));
        }
    }

    /*****************************************************/
    /*                      搜索相关                      */
    /*****************************************************/

    /**
     * 查询服务数据入口。
     */
    public static String searchService(Context context,String keyword,
            String hotwordIds, String categoryId,  String order, int page, int num,
            String areaId, ResponseCallback callback) {
        // Service search fixes resultType SERVICE, so results parse as ListService.
        return search(context, keyword, "SERVICE", hotwordIds, categoryId,
                order, page, num, areaId, callback);
    }

    /**
     * 查询机构数据入口。
     */
    public static void searchHospital(Context context, String keyword,
                          String categoryId, String order, int page, int num,
                          String areaId, ResponseCallback callback) {
        // Passes an empty hotwordIds, which search leaves out of the request; the String from
        // search is dropped because this overload returns void.
        searchHospital(context, keyword, "", categoryId, order, page,
                num, areaId, callback);
    }

    /**
    * 查询机构数据入口。
    */
    public static String searchHospital(Context context, String keyword,
            String hotwordIds, String categoryId, String order, int page, int num,
            String areaId, ResponseCallback callback) {
        // Organization search uses resultType ORG, which selects ListOrganization parsing in
        // search.
        return search(context, keyword, "ORG",
                hotwordIds, categoryId, order, page, num, areaId, callback);
    }

    /**
     * 上述三种查询的整合。
     * @param keyword 搜索关键词
     * @param resultType 搜索数据的类型（服务或机构）
     */
    public static String search(Context context, String keyword,
            String resultType, String hotwordIds, String categoryId,
            String order, int page, int num, String areaId, ResponseCallback callback) {
        // keyword and type are always sent. Hotword ids, category and order are sent only when
        // non-empty, area_id and page always, and num only when positive.
        HashMap<String, String> data = new HashMap<>();
        try {
            // The keyword is percent-encoded before it enters the map, so "a b" is sent as "a+b"
            // and non-ASCII text as UTF-8 %XX bytes. A standard Java platform always supports
            // UTF-8, so the exception does not occur; if it did, the raw keyword would be sent.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        data.put("keyword", keyword);
        data.put("type", resultType);
        if (!TextUtils.isEmpty(hotwordIds)) {
            data.put("search_hotword_id", hotwordIds);
        }

        if (!TextUtils.isEmpty(categoryId)) {
            data.put("category_id", categoryId);
        }
        data.put("area_id", areaId);
        data.put("page", "" + page);
        if (num > 0) {
            data.put("num", "" + num);
        }
        if (!TextUtils.isEmpty(order)) {
            data.put("order", order);
            // Only the recently_distance order calls ApiClient.addLocationParams on this map;
            // other order values add nothing beyond the order key.
            if ("recently_distance".equals(order)) {
                ApiClient.addLocationParams(data);
            }
        }
        Type type;
        // Any resultType other than ORG, including SERVICE, parses the reply as ListService items.
        if (TextUtils.equals("ORG", resultType)) {
            type = new TypeToken<ListResponse<ListOrganization>>() { }.getType();
        } else {
            type = new TypeToken<ListResponse<ListService>>() { }.getType();
        }
        return ApiClient.getInstance().getWithParams(context,
                ApiConstants.SEARCH_URL, data, type, callback);
    }

    /***********************************************************/
    /*                    医生、消息、回复相关                      */
    /***********************************************************/

    /*
     * 获取某一机构的医生列表。
     *
     * @param orgId 机构id。
     * @param docId 医生id。
     * @param type {@link TypeToken}
     */
    public static void requestDoctorData(Context context,
                               String orgId, String docId, int page, int num,
                               Type type, ResponseCallback callback) {
        // The caller supplies the parse Type, so one request method serves different doctor item
        // classes. orgId is sent as org_id and docId as doctor_id, each only when non-empty.
        HashMap<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(orgId)) {
            data.put("org_id", orgId);
        }
        if (!TextUtils.isEmpty(docId)) {
            data.put("doctor_id", docId);
        }

        data.put("page", "" + page);
        if (num > 0) {
            data.put("num", "" + num);
        }

        ApiClient.getInstance().getWithParams(context, ApiConstants.DOCTOR_URL, data, type, callback);
    }

    /**
     * 获取消息列表信息。
     */
    public static String getUserMsg(Context ctx, int num, int page,
            ResponseCallback callback) {
        // num and page are always sent, even when 0, unlike the list methods that skip a
        // non-positive num.
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("num", String.valueOf(num));
        params.put("page", String.valueOf(page));
        Type responseType = new TypeToken<ListResponse<MXMsg>>() {
        }.getType();
        return ApiClient.getInstance().getWithParams(ctx, ApiConstants.MESSAGE_URL,
                params, responseType, callback);
    }

    /**
     * Marks one message read with a PUT to MESSAGE_URL, the same URL getUserMsg reads with GET.
     * message_id is put even when null.
     */
    public static void tellServerMsgRead(Context ctx, String messageId) {
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("message_id", messageId);
        // 只需要向服务器传递数据，不需要对回调数据做任何处理。直接将callback设为null
        ApiClient.getInstance().put(ctx, ApiConstants.MESSAGE_URL,
                params, BaseResponse.class, null);
    }

    /**
     * Lists replies of the given type for the current member, parsed as MXReply items.
     * COMMENT_REPLY_URL is also used by sendReply for POST and by getReply for GET by comment.
     */
    public static String getMyReply(Context ctx, String type, int num, int page,
            ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("num", String.valueOf(num));
        params.put("page", String.valueOf(page));
        params.put("type", type);
        Type responseType = new TypeToken<ListResponse<MXReply>>() {
        }.getType();
        return ApiClient.getInstance().getWithParams(ctx, ApiConstants.COMMENT_REPLY_URL,
                params, responseType, callback);
    }

    /**
     * 发送回复。
     * @param content 回复内容。
     */
    public static void sendReply(Context ctx, MXReply reply,
            String content, ResponseCallback callback) {
        // A null reply returns without a request, so the callback is not invoked.
        if (reply == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("comment_id", reply.comment_id);
        try {
            // The reply text is percent-encoded as UTF-8 before sending; on a standard Java
            // platform the catch does not trigger, and if it did the raw text would be kept.
            content = java.net.URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        params.put("comment_reply_content", content);
        // 若不是对评论进行回复，则有相应的reply的comment_reply_id。直接判断即可
        if (!reply.isComment()) {
            params.put("comment_reply_id", reply.comment_reply_id);
        }

        ApiClient.getInstance().post(ctx, ApiConstants.COMMENT_REPLY_URL,
                params, BaseResponse.class, callback);
    }

    /**
     * 向请求传递用户登陆的基本信息。
     */
    public static void addMemberInfo(Map<String, String> params) {
        // Takes any Map so the IdentityHashMap used by addComment and editComment can be filled as
        // well. In that map these literal keys stay single entries, because string literals are
        // interned and so share one reference.
        if (params == null) {
            return;
        }
        final User u = UserManager.getInstance().getUser();
        // With no logged-in user nothing is added and the request goes out without member keys;
        // addOrder checks for a user before relying on this.
        if (u != null) {
            params.put("member_id", String.valueOf(u.getId()));
            params.put("token", u.getToken());
        }
    }

    /*************************************************************/
    /*                           订单相关                          */
    /*************************************************************/

    /** 生成服务订单。 */
    public static void addServiceOrder(Context ctx, String serviceId,
                                       ResponseCallback callback) {
        // Service orders carry no doctor or preset time, and addOrder skips the empty strings.
        addOrder(ctx, "SERVICE", serviceId, "", "", callback);
    }

    /** 生成类别订单。 */
    public static void addCategoryOrder(Context ctx, String categoryId, String doctorId,
                                        String presetTime, ResponseCallback callback) {
        // Category orders may name a doctor and a preset time, each sent only when non-empty.
        addOrder(ctx, "ORG_CATEGORY", categoryId, doctorId, presetTime, callback);
    }

    /** 生成订单。 */
    public static void addOrder(Context ctx, String orderType, String id, String doctorId,
                                 String presetTime, ResponseCallback callback) {
        // Without a logged-in user the method returns before any request, so the callback is never
        // invoked; the user supplies order_mobile as well as the member keys.
        User u = UserManager.getInstance().getUser();
        if (u == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("type", orderType);
        // ref_id holds the service or category id depending on orderType and is put even when
        // null.
        params.put("ref_id", id);
        params.put("order_mobile", u.getMobile());
        if (!TextUtils.isEmpty(doctorId)) {
            params.put("doctor_id", doctorId);
        }
        if (!TextUtils.isEmpty(presetTime)) {
            params.put("preset_time", presetTime);
        }
        // 上传渠道id
        params.put("channel_id", AppUtils.getChannelName(ctx));

        // The created order is parsed as an ObjectResponse wrapping an Order.
        Type responseType = new TypeToken<ObjectResponse<Order>>(){}.getType();
        ApiClient.getInstance().post(ctx, ApiConstants.ORDER_URL, params, responseType, callback);
    }

    /**
     * 获取支付信息。
     * @param orderId 订单编号
     * @param code 支付类型：ALIPAY/WECHAT
     */
    public static boolean getPayInfo(Context ctx, String orderId, String code,
                                     ResponseCallback callback) {
        // order_op carries the payment code, and the same code picks the reply type below.
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("order_op", code);
        params.put("order_id", orderId);
        Type responseType = null;
        // Only the exact string ALIPAY selects a String payload; every other code, WECHAT or
        // otherwise, is parsed as MXWechatPayInfo. The method returns true once the request is
        // handed to ApiClient, whatever the reply.
        if ("ALIPAY".equals(code)) {
            responseType = new TypeToken<ObjectResponse<String>>(){}.getType();
        } else {
            responseType = new TypeToken<ObjectResponse<MXWechatPayInfo>>(){}.getType();
        }
        ApiClient.getInstance().getWithParams(ctx, ApiConstants.PAYMENT_URL,
                params, responseType, callback);
        return true;
    }

    /**
     * Forwards with an empty type, so the request carries no order_status filter.
     */
    public static void getOrders(Context ctx, int itemCount,
            int pageNum, ResponseCallback callback) {
        getOrders(ctx, "", itemCount, pageNum, callback);
    }

    /**
     * num and page are always sent, and order_status only when type is non-empty. The reply is
     * parsed as OrderListResponse, passed directly as a Class instead of a TypeToken.
     */
    public static String getOrders(Context ctx, String type, int itemCount,
                                   int pageNum, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("num", String.valueOf(itemCount));
        params.put("page", String.valueOf(pageNum));
        if (!TextUtils.isEmpty(type)) {
            params.put("order_status", type);
        }
        addMemberInfo(params);

        return ApiClient.getInstance().getWithParams(ctx,
                ApiConstants.ORDER_URL, params, OrderListResponse.class, callback);
    }

    /**
     * Posts a comment for an order. An IdentityHashMap lets setImageListParams add several entries
     * under one image key, while the literal keys here are each put once. The URL depends on
     * remark.type: SERVICE and CATEGORY have their own order-comment URLs, and any other value,
     * including null, uses ORG_COMMENT_URL.
     */
    public static void addComment(Context ctx, MXRemark remark, ResponseCallback callback) {
        IdentityHashMap<String, String> params = new IdentityHashMap<>();
        addMemberInfo(params);
        if (!TextUtils.isEmpty(remark.order_id)) {
            params.put("order_id", remark.order_id);
        }
        if (!TextUtils.isEmpty(remark.organization_id)) {
            params.put("org_id", remark.organization_id);
        }
        // If encoding failed, comment_content would be missing entirely rather than sent raw; with
        // UTF-8 on a standard Java platform this does not happen.
        try {
            String text = URLEncoder.encode(remark.content, "UTF-8");
            params.put("comment_content", text);
        } catch (UnsupportedEncodingException e) {
        }
        // effectMark becomes text through concatenation. doctor_id and price are put even when
        // null, since an IdentityHashMap accepts null values.
        params.put("marks", "" + remark.effectMark);
        params.put("doctor_id", remark.doctorId);
        if (!TextUtils.isEmpty(remark.orgCategoryId)) {
            params.put("org_category_id", remark.orgCategoryId);
        }
        params.put("price", remark.price);
        // operationTime is sent in its String.valueOf form.
        params.put("operation_time", String.valueOf(remark.operationTime));

        // Each list becomes zero or more entries under its bracketed key; for example, two
        // before-images give two comment_image_before[] entries.
        setImageListParams(params, remark.beforeTempFiles, "comment_image_before[]");
        setImageListParams(params, remark.midTempFiles, "comment_image_mid[]");
        setImageListParams(params, remark.afterTempFiles, "comment_image_after[]");

        String url = null;
        if (remark.type == MXRemark.Type.SERVICE) {
            url = ApiConstants.SERVICE_ORDER_COMMENT_URL;
        } else if (remark.type == MXRemark.Type.CATEGORY) {
            url = ApiConstants.ORG_CATEGORY_ORDER_COMMENT_URL;
        } else {
            url = ApiConstants.ORG_COMMENT_URL;
        }
        ApiClient.getInstance().post(ctx, url, params, BaseResponse.class, callback);
    }

    /**
     * Edits an existing comment by comment_id with a PUT to COMMENT_LIST_URL. It resends the text
     * and the three image lists but none of the order, marks, doctor or price keys that addComment
     * sends.
     */
    public static void editComment(Context ctx, MXRemark remark, ResponseCallback callback) {
        IdentityHashMap<String, String> params = new IdentityHashMap<>();
        addMemberInfo(params);
        params.put("comment_id", remark.commentId);
        try {
            String text = URLEncoder.encode(remark.content, "UTF-8");
            params.put("comment_content", text);
        } catch (UnsupportedEncodingException e) {
        }
        setImageListParams(params, remark.beforeTempFiles, "comment_image_before[]");
        setImageListParams(params, remark.midTempFiles, "comment_image_mid[]");
        setImageListParams(params, remark.afterTempFiles, "comment_image_after[]");

        ApiClient.getInstance().put(ctx, ApiConstants.COMMENT_LIST_URL, params, BaseResponse.class, callback);
    }

    // 每个文件使用新的key对象，使IdentityHashMap可保存同名的多个参数
    public static void setImageListParams(Map<String, String> params,
                                 ArrayList<String> list, String key) {
        // A null or empty list adds nothing to the map.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (String file : list) {
            if (!TextUtils.isEmpty(file)) {
                // In a regular HashMap these copies would be equal keys, so each put would replace
                // the previous one and only the last file would remain. Example: ["a.jpg", "",
                // "b.jpg"] yields two entries, and the empty name is skipped.
                params.put(new String(key), file);
            }
        }
    }

    /**
     * Cancelling is an editOrder with type DROP and no refund text.
     */
    public static void cancelOrder(Context ctx, String orderId,
            ResponseCallback callback) {
        editOrder(ctx, "DROP", orderId, "", callback);
    }

    /**
     * A refund request is an editOrder with type REFUND; the content goes as refund_content when
     * non-empty.
     */
    public static void applyRefund(Context ctx, String orderId, String content,
            ResponseCallback callback) {
        editOrder(ctx, "REFUND", orderId, content, callback);
    }

    /**
     * Changes an order with a PUT to ORDER_URL, the same URL that addOrder posts to, getOrders
     * reads and deleteOrder sends DELETE to.
     */
    public static void editOrder(Context ctx, String type, String orderId,
            String content, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("order_id", orderId);
        params.put("type", type);
        if (!TextUtils.isEmpty(content)) {
            params.put("refund_content", content);
        }

        ApiClient.getInstance().put(ctx, ApiConstants.ORDER_URL, params, BaseResponse.class, callback);
    }

    /**
     * Deletes an order with a DELETE to ORDER_URL, carrying only the member keys and order_id.
     */
    public static void deleteOrder(Context ctx, String orderId,
            ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("order_id", orderId);

        ApiClient.getInstance().delete(ctx, ApiConstants.ORDER_URL, params, BaseResponse.class, callback);
    }

    /**
     * Pages through the replies to one comment, parsed as MXReply items; num and page are always
     * sent.
     */
    public static void getReply(Context ctx, String commentId, int itemCount,
            int pageNum, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        addMemberInfo(params);
        params.put("comment_id", commentId);
        params.put("num", String.valueOf(itemCount));
        params.put("page", String.valueOf(pageNum));

        Type responseType = new TypeToken<ListResponse<MXReply>>() { }.getType();
        ApiClient.getInstance().getWithParams(ctx, ApiConstants.COMMENT_REPLY_URL,
                params, responseType, callback);
    }

    /************************************************************/
    /*                        收藏相关                            */
    /**********************************************************/

    public static void addOrDeleteServiceCollection(
            Context context,
            CollectionAction action,
            String serviceId,
            ResponseCallback<BaseResponse> callback) {
        // Service collections use type SERVICE; the callback is typed for a BaseResponse reply.
        addOrDeleteCollection(context, action, "SERVICE", serviceId, callback);
    }

    public static void addOrDeleteHospitalCollection(
            Context context,
            CollectionAction action,
            String hospitalId,
            ResponseCallback<BaseResponse> callback) {
        // Hospital collections use type ORG.
        addOrDeleteCollection(context, action, "ORG", hospitalId, callback);
    }

    /**
     * Adds or removes a collection entry: ADD posts and DELETE sends a DELETE, both to
     * COLLECTION_URL_ALT with the same member, type and ref_id keys. A null action matches neither
     * branch, so no request is made and the callback is never invoked.
     */
    public static void addOrDeleteCollection(
            Context context,
            CollectionAction action,
            String type,
            String id,
            ResponseCallback<BaseResponse> callback) {
        HashMap<String, String> data = new HashMap<>();
        MXDataProvider.addMemberInfo(data);
        data.put("type", type);
        data.put("ref_id", id);

        ApiClient dataClient = ApiClient.getInstance();
        if (action == CollectionAction.ADD) {
            dataClient.post(context, ApiConstants.COLLECTION_URL_ALT, data, BaseResponse.class, callback);
        } else if (action == CollectionAction.DELETE) {
            dataClient.delete(context, ApiConstants.COLLECTION_URL_ALT, data, BaseResponse.class, callback);
        }
    }

    /************************************************************/
    /*                         点赞相关                            */
    /**********************************************************/

    public static void addPraise(Context context, String taskId, ResponseCallback callback) {
        // Likes a comment through praise with PraiseAction.ADD.
        praise(context, PraiseAction.ADD, taskId, callback);
    }

    /**
     * Removes a like through praise with PraiseAction.DELETE.
     */
    public static void deletePraise(Context context, String taskId, ResponseCallback callback) {
        praise(context, PraiseAction.DELETE, taskId, callback);
    }

    /**
     * Likes always target type COMMENT with taskId as ref_id. ADD posts to LIKES_URL, DELETE sends
     * to the separate LIKES_CANCEL_URL, and a null action sends nothing. Member keys are added
     * only when a user is logged in, which addMemberInfo also checks by itself.
     */
    public static void praise(Context context, PraiseAction action,
                               String taskId, ResponseCallback callback) {

        HashMap<String, String> data = new HashMap<>();
        User u = UserManager.getInstance().getUser();
        if (u != null) {
            MXDataProvider.addMemberInfo(data);
        }

        data.put("type", "COMMENT");
        data.put("ref_id", taskId);

        if (action == PraiseAction.ADD) {
            ApiClient.getInstance().post(context, ApiConstants.LIKES_URL,
                    data, BaseResponse.class, callback);
        } else if (action == PraiseAction.DELETE) {
            ApiClient.getInstance().delete(context, ApiConstants.LIKES_CANCEL_URL,
                    data, BaseResponse.class, callback);
        }
    }

    /**
     * 首页列表
     */
    public static void requestHomeData(Context context, ResponseCallback callback) {
        // area_id comes from the city saved in PreferenceUtil, which is dereferenced directly and
        // so is expected to exist. position is fixed to CATEGORY, and items parse as HomeItem.
        HashMap<String, String> data = new HashMap<>();
        data.put("area_id", PreferenceUtil.getCity().getId());
        data.put("position", "CATEGORY");
        Type type = new TypeToken<ListResponse<HomeItem>>() { }.getType();
        ApiClient.getInstance().getWithParams(context, ApiConstants.POSITION_URL, data, type, callback);
    }

    /**
     * 所有分类列表
     */
    public static void requestCategory(Context context, ResponseCallback<ListResponse<ListCatgory>> callback) {
        // Fetches the full category list with no parameters, parsed as ListCatgory items.
        HashMap<String, String> data = new HashMap<>();
        Type type = new TypeToken<ListResponse<ListCatgory>>() { }.getType();
        ApiClient.getInstance().getWithParams(context, ApiConstants.CATEGORY_ALT_URL, data, type, callback);
    }

    /**
     * 所有服务列表
     * @param categoryId        分类id
     * @param organizationId    机构id
     * @param serviceId         服务id
     * @param num               获取个数
     * @param page              获取页数
     * @param order             排序
     */
    public static void requestService(Context context, Integer categoryId, Integer organizationId,
                                      Integer serviceId, Integer num, Integer page, String order,
                                      ResponseCallback<Object> callback) {
        // Each Integer filter is sent only when non-null, so null means no filter while 0 is sent
        // as "0". order is checked only for null, so an empty order string is still sent.
        HashMap<String, String> data = new HashMap<>();
        if (categoryId != null) {
            data.put("category_id", String.valueOf(categoryId));
        }
        if (organizationId != null) {
            data.put("org_id", String.valueOf(organizationId));
        }
        if (serviceId != null) {
            data.put("service_id", String.valueOf(serviceId));
        }
        if (num != null) {
            data.put("num", String.valueOf(num));
        }
        if (page != null) {
            data.put("page", String.valueOf(page));
        }
        if (order != null) {
            data.put("order", order);
        }

        // area_id always comes from the saved city rather than from a parameter.
        data.put("area_id", PreferenceUtil.getCity().getId());

        // Member keys are added when a user is logged in; without one the request still goes out.
        addMemberInfo(data);

        // Items parse as ListService, as in the service search.
        Type type = new TypeToken<ListResponse<ListService>>() { }.getType();
        ApiClient.getInstance().getWithParams(context, ApiConstants.SERVICE_ALT_URL, data, type, callback);
    }

    /**
     * 所有机构列表
     * @param organizationId    机构id
     * @param doctorId          医生id
     * @param serviceId         服务id
     * @param categoryId        分类id
     * @param order             排序
     * @param num               获取个数
     * @param page              获取页数
     */
    public static void requestOrganization(Context context, Integer organizationId, Integer doctorId, Integer serviceId,
                                           Integer categoryId, String order, Integer num, Integer page,
                                           ResponseCallback<Object> callback) {
        // Follows the same pattern as requestService: null Integers are skipped, an empty order is
        // still sent, and organizationId travels as org_id.
        HashMap<String, String> data = new HashMap<>();
        if (organizationId != null) {
            data.put("org_id", String.valueOf(organizationId));
        }
        if (doctorId != null) {
            data.put("doctor_id", String.valueOf(doctorId));
        }
        if (serviceId != null) {
            data.put("service_id", String.valueOf(serviceId));
        }
        if (categoryId != null) {
            data.put("category_id", String.valueOf(categoryId));
        }
        if (order != null) {
            data.put("order", order);
        }
        if (num != null) {
            data.put("num", String.valueOf(num));
        }
        if (page != null) {
            data.put("page", String.valueOf(page));
        }
        // As in requestService, area_id is read from the saved city, which is expected to be
        // present.
        data.put("area_id", PreferenceUtil.getCity().getId());

        addMemberInfo(data);

        // Items parse as ListOrganization, the same class the organization search uses.
        Type type = new TypeToken<ListResponse<ListOrganization>>() { }.getType();
        ApiClient.getInstance().getWithParams(context, ApiConstants.ORG_ALT_URL, data, type, callback);
    }

    /**
     * 单一分类详情
     * @param orgCategoryId 单一分类id
     */
    public static void requestOrganizationCategpryDetail(Context context, Integer orgCategoryId,
                                                         ResponseCallback<ObjectResponse<DetailOrganizationCategory>> callback) {
        // A null orgCategoryId sends an empty map; the reply is a single
        // DetailOrganizationCategory object.
        HashMap<String, String> data = new HashMap<>();
        if (orgCategoryId != null) {
            data.put("org_category_id", String.valueOf(orgCategoryId));
        }

        Type type = new TypeToken<ObjectResponse<DetailOrganizationCategory>>() { }.getType();
        ApiClient.getInstance().getWithParams(context, ApiConstants.ORG_CATEGORY_ALT_URL, data, type, callback);
    }

    /**
     * 注册（仅密码方式）。
     * @param mobile    注册的手机号
     * @param password  注册密码
     * @param code      认证码
     */
    public static void pwdRegister(Context ctx, String mobile, String password,
                                   String code, ResponseCallback<ObjectResponse<User>> callback) {
        // Password registration posts to PWD_REGIST_URL with the password under member_pwd, the
        // same key signin uses; no member keys or last_read_time are sent.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("member_mobile", mobile);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("member_pwd", password);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        params.put("platform", "ANDROID");

        Type responseType = new TypeToken<ObjectResponse<User>>() { }.getType();
        ApiClient.getInstance().post(ctx, ApiConstants.PWD_REGIST_URL, params, responseType, callback);
    }

    /**
     * 修改密码。
     * @param data      新的用户信息集合
     */
    public static void modifyPwd(Context ctx,
                                 HashMap<String, String> data, ResponseCallback callback) {
        // A null map returns without a request or callback; otherwise the caller's map is changed
        // in place.
        if (data == null) {
            return;
        }
        // The user is dereferenced directly, so a logged-in user is expected. Unlike editUserInfo,
        // no last_read_time is added, and the reply is a plain BaseResponse from a PUT to PWD_URL.
        User u = UserManager.getInstance().getUser();
        if (!TextUtils.isEmpty(String.valueOf(u.getId()))) {
            data.put("member_id", String.valueOf(u.getId()));
        }
        if (!TextUtils.isEmpty(u.getToken())) {
            data.put("token", u.getToken());
        }

        ApiClient.getInstance().put(ctx, ApiConstants.PWD_URL, data, BaseResponse.class, callback);
    }

    /**
     * Chooses between POST and DELETE in addOrDeleteCollection.
     */
    public enum CollectionAction {
        ADD,
        DELETE
    }

    /**
     * Chooses between the like and cancel-like requests in praise.
     */
    public enum PraiseAction {
        ADD,
        DELETE
    }

}
