/*
 * Turns SDK operations such as init, register, login, payment, role reporting and token checks
 * into signed JSON request strings. Each public method fills a body and passes it to buildHeader,
 * which gathers device and AppConfig values plus a signature over the body's field values and a
 * millisecond timestamp. The method then wraps head and body in a ReqContent and serializes it
 * with Gson. The body must be complete before buildHeader runs, because computeSign reads its
 * fields at that moment. String resources are read through AppUtils, so AppUtils.init must already
 * have run.
 */
package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.req.ReqAlipayInitBody;
import com.talvemex.fqgamesdk.bean.req.ReqBindPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckTokenBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqContent;
import com.talvemex.fqgamesdk.bean.req.ReqDeductPlatformCurrencyBody;
import com.talvemex.fqgamesdk.bean.req.ReqFloatBallBody;
import com.talvemex.fqgamesdk.bean.req.ReqGetNameListBody;
import com.talvemex.fqgamesdk.bean.req.ReqGetPlatformBalanceBody;
import com.talvemex.fqgamesdk.bean.req.ReqHeader;
import com.talvemex.fqgamesdk.bean.req.ReqHeepayInitBody;
import com.talvemex.fqgamesdk.bean.req.ReqInitBody;
import com.talvemex.fqgamesdk.bean.req.ReqLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayCheckBody;
import com.talvemex.fqgamesdk.bean.req.ReqRegisterBody;
import com.talvemex.fqgamesdk.bean.req.ReqSendServerBody;
import com.talvemex.fqgamesdk.bean.req.ReqVerificationCodeBody;
import com.talvemex.fqgamesdk.bean.req.ReqWebPayBody;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.TreeMap;

import sdk.core.data.config.AppConfig;

import static com.talvemex.fqgamesdk.utils.AppUtils.getResourceId;
import static com.talvemex.fqgamesdk.utils.AppUtils.getStringById;

public class RequestBuilder {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile RequestBuilder instance;

    private RequestBuilder() {

    }


    public static RequestBuilder getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    private <T> ReqHeader buildHeader(T body) {
        ReqHeader reqHeader = new ReqHeader();
        // Joins the two DeviceInfoUtil results with an underscore; for instance, returns of 10 and
        // 29 give "10_29".
        reqHeader.setOsInfo(DeviceInfoUtil.getOsVersion() + "_" + DeviceInfoUtil.getSdkInt());
        reqHeader.setModel(DeviceInfoUtil.getDeviceModel());
        // The network type is a string resource, picked by what NetworkUtil reports: wifi_mode for
        // Wi-Fi and other_mode for anything else.
        reqHeader.setNetworkType(
                getStringById(NetworkUtil.isWifi() ?
                        getResourceId("wifi_mode", "string") : getResourceId("other_mode", "string"))
        );
        reqHeader.setRequestIp(NetworkUtil.getIpAddress(true));
        reqHeader.setImei(AppConfig.deviceId);
        reqHeader.setOaid(AppConfig.oaid);
        reqHeader.setAndroidId(AppConfig.androidId);
        reqHeader.setIdfa("");
        reqHeader.setOsType(getStringById(getResourceId("os_type_android", "string")));
        reqHeader.setAppId(AppConfig.appId);
        reqHeader.setChannelId(AppConfig.channelId);
        reqHeader.setAdId(AppConfig.adId);
        reqHeader.setAdFlag(AppConfig.adFlag);
        reqHeader.setSdkVersion(AppConfig.sdkVersion);
        reqHeader.setGameVersion(AppConfig.gameVersion);
        reqHeader.setToken(AppConfig.token);
        reqHeader.setTdid(AppConfig.talkingDataDeviceId);

        // One timestamp string is used both in the header and in the signature, so the two always
        // agree. Reading the clock twice could make them differ by a few milliseconds.
        String timestamp = System.currentTimeMillis() + "";
        reqHeader.setTimestamp(timestamp);
        reqHeader.setVerificationCode(computeSign(body, timestamp));
        return reqHeader;
    }

    private <T> String serializeContent(ReqContent<T> content) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringTypeAdapterFactory())
                .disableHtmlEscaping()
                .create();
        return gson.toJson(content);
    }

    private <T> String computeSign(T body, String timestamp) {
        try {
            // Reads only fields declared on the body's own class, not inherited ones, and skips
            // final and static fields. The TreeMap orders the pairs by field name, and a null
            // value is stored as an empty string.
            TreeMap<String, String> map = new TreeMap<>();
            Field[] fields = body.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (!Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    String keyName = field.getName();
                    String valueName = "";
                    if (field.get(body) != null) {
                        valueName = String.valueOf(field.get(body));
                    }
                    map.put(keyName, valueName);
                }
            }
            // Each pair is appended as name then value with no separator, and the timestamp comes
            // last. For example, userName="u" and pwd=null with timestamp "123" build
            // "pwduserNameu123".
            Iterator<String> iter = map.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iter.hasNext()) {
                String key = iter.next();
                sb.append(key).append(map.get(key));
            }
            // The Md5Util.md5Hex result is encrypted with its own last eight characters as the
            // key, so the digest string must be at least eight characters long.
            String md5Result = Md5Util.md5Hex(sb.append(timestamp).toString());
            return EncryptUtil.encrypt(md5Result, md5Result.substring(md5Result.length() - 8, md5Result.length()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception ends up here, so the header carries a null verification code instead of
        // the request method failing.
        return null;
    }

    public String initRequest() {
        // The init body is built from AppConfig.adId alone.
        ReqInitBody initBody = new ReqInitBody(AppConfig.adId);
        ReqHeader reqHeader = buildHeader(initBody);
        ReqContent<ReqInitBody> reqContent = new ReqContent<>();
        reqContent.setBody(initBody);
        reqContent.setHead(reqHeader);
        return serializeContent(reqContent);
    }

/**
 * Follows the same order as every request method: fill the body first, then sign it in
 * buildHeader, then serialize head and body together.
 */
public String registerRequest(String userName, String pwd, String loginType, String verificationCode) {
    ReqContent<ReqRegisterBody> reqContent = new ReqContent<>();
    ReqRegisterBody body = buildRegisterBody(userName, pwd, loginType, verificationCode);
    ReqHeader header = buildHeader(body);
    reqContent.setBody(body);
    reqContent.setHead(header);

    return serializeContent(reqContent);
}

private ReqRegisterBody buildRegisterBody(String userName, String pwd, String loginType, String verificationCode) {
    ReqRegisterBody body = new ReqRegisterBody();
    body.setUserName(userName);
    body.setPwd(pwd);
    body.setLoginType(loginType);
    body.setCode(verificationCode);
    return body;
}

public String loginRequest(String userName, String pwd, String loginType) {
    ReqContent<ReqLoginBody> reqContent = new ReqContent<>();
    ReqLoginBody body = buildLoginBody(userName, pwd, loginType);
    ReqHeader header = buildHeader(body);
    reqContent.setBody(body);
    reqContent.setHead(header);
    return serializeContent(reqContent);
}

private ReqLoginBody buildLoginBody(String userName, String pwd, String loginType) {
    ReqLoginBody body = new ReqLoginBody();
    body.setUserName(userName);
    body.setPwd(pwd);
    body.setLoginType(loginType);
    return body;
}

public String verificationCodeRequest(String userName, String tradeTypeCode) {
    ReqContent<ReqVerificationCodeBody> reqContent = new ReqContent<>();
    ReqVerificationCodeBody body = new ReqVerificationCodeBody(userName, tradeTypeCode);
    ReqHeader header = buildHeader(body);
    reqContent.setBody(body);
    reqContent.setHead(header);

    return serializeContent(reqContent);
}

public String bindPhoneRequest(String userName, String pwd, String verificationCode) {
    ReqContent<ReqBindPhoneBody> reqContent = new ReqContent<>();
    ReqBindPhoneBody body = new ReqBindPhoneBody(userName, pwd, verificationCode);
    ReqHeader header = buildHeader(body);
    reqContent.setBody(body);
    reqContent.setHead(header);
    return serializeContent(reqContent);
}

/**
 * The header is set before the body here, but the order in ReqContent makes no difference because
 * the signature was already taken from the finished body.
 */
public String deductCurrencyRequest(PaymentInfo paymentInfo) {
    ReqContent<ReqDeductPlatformCurrencyBody> reqContent = new ReqContent<>();
    ReqDeductPlatformCurrencyBody body = buildDeductBody(paymentInfo);
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

public String webPayRequest(PaymentInfo paymentInfo) {
    ReqContent<ReqWebPayBody> reqContent = new ReqContent<>();
    ReqWebPayBody body = buildWebPayBody(paymentInfo);
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

/**
 * Unlike the deduct body, this one also sets order platform and order type from string resources
 * and fixes isTest and isApp at "0". It takes userName from AppConfig.account rather than from
 * paymentInfo.
 */
private ReqWebPayBody buildWebPayBody(PaymentInfo paymentInfo) {
    ReqWebPayBody body = new ReqWebPayBody();
    body.setCpBillNo(paymentInfo.getCpBillNo());
    body.setExtraInfo(paymentInfo.getExtraInfo());
    body.setIsTest("0");
    body.setOrderAmount(paymentInfo.getOrderAmount());
    body.setOrderPlatform(getStringById(getResourceId("pay_playform_fq", "string")));
    body.setOrderType(getStringById(getResourceId("recharge_game", "string")));
    body.setRemark(paymentInfo.getRemark());
    body.setRoleName(paymentInfo.getRoleName());
    body.setServerId(paymentInfo.getServerId());
    body.setSubject(paymentInfo.getSubject());
    body.setUid(paymentInfo.getUid());
    body.setUserName(AppConfig.account);
    body.setIsApp("0");
    return body;
}

public String platformBalanceRequest(String cpBillNo) {
    ReqContent<ReqGetPlatformBalanceBody> reqContent = new ReqContent<>();
    ReqGetPlatformBalanceBody body = new ReqGetPlatformBalanceBody(cpBillNo);
    reqContent.setHead(buildHeader(body));
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

public String payCheckRequest(String cpBillNo) {
    ReqContent<ReqPayCheckBody> reqContent = new ReqContent<>();
    ReqPayCheckBody body = new ReqPayCheckBody(cpBillNo);
    reqContent.setHead(buildHeader(body));
    reqContent.setBody(body);
    return serializeContent(reqContent);
}


/**
 * Copies the order fields from paymentInfo and fixes isTest at "0". It sets no order platform,
 * order type or user name.
 */
private ReqDeductPlatformCurrencyBody buildDeductBody(PaymentInfo paymentInfo) {
    ReqDeductPlatformCurrencyBody body = new ReqDeductPlatformCurrencyBody();
    body.setUid(paymentInfo.getUid());
    body.setCpBillNo(paymentInfo.getCpBillNo());
    body.setExtraInfo(paymentInfo.getExtraInfo());
    body.setOrderAmount(paymentInfo.getOrderAmount());
    body.setRoleName(paymentInfo.getRoleName());
    body.setRemark(paymentInfo.getRemark());
    body.setIsTest("0");
    body.setSubject(paymentInfo.getSubject());
    body.setServerId(paymentInfo.getServerId());
    return body;
}

public String floatBallRequest(String token, String userName) {
    ReqContent<ReqFloatBallBody> reqContent = new ReqContent<>();
    ReqFloatBallBody body = new ReqFloatBallBody(token, userName);
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

public String checkTokenRequest(String token) {
    ReqContent<ReqCheckTokenBody> reqContent = new ReqContent<>();
    ReqCheckTokenBody body = new ReqCheckTokenBody(token);
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

public String sendServerRequest(RoleInfo roleInfo) {
    ReqContent<ReqSendServerBody> reqContent = new ReqContent<>();
    // The body is filled in place before buildHeader, so the signature covers the role values that
    // were just set.
    ReqSendServerBody body = new ReqSendServerBody();
    body.setGameServerId(roleInfo.getGameServerId());
    body.setRoleLev(roleInfo.getRoleLev());
    body.setRoleName(roleInfo.getRoleName());
    body.setUid(roleInfo.getUid());
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

public String checkUserPhoneRequest(String userPhone) {
    ReqContent<ReqCheckUserPhoneBody> reqContent = new ReqContent<>();
    ReqCheckUserPhoneBody body = new ReqCheckUserPhoneBody(userPhone);
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

public String nameListRequest() {
    ReqContent<ReqGetNameListBody> reqContent = new ReqContent<>();
    // The body is sent as constructed, so the signature covers whatever its declared fields hold
    // by default, plus the timestamp.
    ReqGetNameListBody body = new ReqGetNameListBody();
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

/**
 * Alipay and Heepay bodies share the same order fields; only the Alipay body adds tdid, mac and
 * androidid.
 */
public String alipayInitRequest(String paymentType, PaymentInfo paymentInfo) {
    ReqContent<ReqAlipayInitBody> reqContent = new ReqContent<>();
    ReqAlipayInitBody body = buildAlipayInitBody(paymentType, paymentInfo);
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

public String heepayInitRequest(String paymentType, PaymentInfo paymentInfo) {
    ReqContent<ReqHeepayInitBody> reqContent = new ReqContent<>();
    ReqHeepayInitBody body = buildHeepayInitBody(paymentType, paymentInfo);
    ReqHeader header = buildHeader(body);
    reqContent.setHead(header);
    reqContent.setBody(body);
    return serializeContent(reqContent);
}

private ReqAlipayInitBody buildAlipayInitBody(String paymentType, PaymentInfo paymentInfo) {
    ReqAlipayInitBody body = new ReqAlipayInitBody();
    body.setPayType(paymentType);
    body.setIsCoin("0");
    body.setOrderPlatform(getStringById(getResourceId("pay_playform_fq", "string")));
    body.setOrderType(getStringById(getResourceId("recharge_game", "string")));
    body.setOrderAmount(paymentInfo.getOrderAmount());
    body.setIsTest("0");
    body.setSubject(paymentInfo.getSubject());
    body.setRoleName(paymentInfo.getRoleName());
    body.setRemark(paymentInfo.getRemark());
    body.setCpBillNo(paymentInfo.getCpBillNo());
    body.setUid(paymentInfo.getUid());
    body.setServerId(paymentInfo.getServerId());
    body.setExtraInfo(paymentInfo.getExtraInfo());
    // Joins AppConfig.tdAdAppId and tdGameAppId with &, and a null id shows up as the text null.
    // Because HTML escaping is off, the & stays as is in the JSON.
    body.setTdid(AppConfig.tdAdAppId + "&" + AppConfig.tdGameAppId);
    body.setMac(AppConfig.mac);
    body.setAndroidid(AppConfig.androidId);
    return body;
}

/**
 * Sets the same fields as buildAlipayInitBody, except for tdid, mac and androidid.
 */
private ReqHeepayInitBody buildHeepayInitBody(String paymentType, PaymentInfo paymentInfo) {
    ReqHeepayInitBody body = new ReqHeepayInitBody();
    body.setPayType(paymentType);
    body.setIsCoin("0");
    body.setOrderPlatform(getStringById(getResourceId("pay_playform_fq", "string")));
    body.setOrderType(getStringById(getResourceId("recharge_game", "string")));
    body.setOrderAmount(paymentInfo.getOrderAmount());
    body.setIsTest("0");
    body.setSubject(paymentInfo.getSubject());
    body.setRoleName(paymentInfo.getRoleName());
    body.setRemark(paymentInfo.getRemark());
    body.setCpBillNo(paymentInfo.getCpBillNo());
    body.setUid(paymentInfo.getUid());
    body.setServerId(paymentInfo.getServerId());
    body.setExtraInfo(paymentInfo.getExtraInfo());
    return body;
}
}
