package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 替身：代替SDK的登录与计费平台服务器（外部服务，无法获得）。
 * 在本机 127.0.0.1 上应答 RetrofitUtils 发来的请求（路径即调用名，内容为 RequestBuilder 生成的JSON），
 * 返回 {head:{responseCode}, body}。账号、token、手机号、验证码、角色只存在内存中；
 * 验证码打印在控制台（代替短信）；支付一律未付：余额为0，扣款被拒，下单得到的订单不会被支付。
 * 端口与初始化应答取自同目录的 platform.properties（从工作目录读取，即仓库根目录）。
 */
public class PlatformServer {
    public static final String SETTINGS_FILE = "stubs/platform/server/platform.properties";
    /**
     * 当前设置，运行中可改（如测试切换初始化分支）
     */
    public static final Properties settings = new Properties();

    private static final String OK = "00000", PWD_ERROR = "30001", ACCOUNT_CLOSED = "30002", NO_ACCOUNT = "30003",
            ACCOUNT_EXIST = "30005", PARAMS_ERROR = "30010", TOKEN_INVALID = "30011", SIGN_ERROR = "30013",
            CODE_TYPE_ERROR = "30014", CODE_SEND_ERROR = "30015", CODE_EXIST = "30016", CODE_ERROR = "30017",
            CODE_EXPIRED = "30018", LOGIN_TYPE_ERROR = "30021", REGISTER_TYPE_ERROR = "30022", PAY_FAIL = "30036",
            PHONE_OCCUPIED = "30044", PHONE_NOT_EXIST = "30045", BANNED = "30046", TOKEN_EXPIRED = "30059",
            INSUFFICIENT_BALANCE = "30064", WEB_PAY_FAIL = "30066", DEDUCT_FAIL = "30067", REPEAT_ORDER = "30074",
            BUSY = "39999";
    /**
     * 初始化应答的字段（同 ResultInitBody），值取自设置
     */
    private static final String[] INIT_KEYS = {"closeState", "closeUrl", "updateState", "updateUrl", "serverStatus",
            "h5GameUrl", "isFloatDisable", "linkTel", "linkQq", "adPrams", "thirdPartyPrams"};
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("user_agreement", "<h3>用户协议</h3><p>使用本游戏平台即表示您同意遵守平台的服务条款与隐私政策。</p>");
        PAGES.put("web_pay", "<h3>网页支付</h3><p>订单未支付：本平台替身不收款。</p>");
        PAGES.put("verified", "<h3>实名认证</h3><p>请按国家规定完成实名认证后再充值。</p>");
        PAGES.put("closed", "<h3>游戏已关闭</h3><p>详情请联系客服。</p>");
        PAGES.put("update", "<h3>新版本</h3><p>请下载安装新版本。</p>");
        PAGES.put("h5_game", "<h3>H5游戏</h3>");
    }

    private static class Account {
        String uid, name, pwd, phone = "";
    }

    /**
     * 有有效期的值（token对应的uid、验证码）
     */
    private static class Expiring {
        final String value;
        final long expiresAt;

        Expiring(String value, String ttlKey) {
            this.value = value;
            this.expiresAt = System.currentTimeMillis() + 1000 * Long.parseLong(settings.getProperty(ttlKey));
        }

        boolean expired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }

    private static HttpServer server;
    private static final SecureRandom random = new SecureRandom();
    private static int nextUid = 100001;
    private static final Map<String, Account> accountsByName = new HashMap<>();
    private static final Map<String, Account> accountsByUid = new HashMap<>();
    private static final Map<String, Account> accountsByPhone = new HashMap<>();
    private static final Map<String, Account> visitorsByDevice = new HashMap<>();
    private static final Map<String, Set<String>> namesByDevice = new HashMap<>();
    private static final Map<String, Expiring> tokens = new HashMap<>();
    private static final Map<String, Expiring> codes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Map<String, Map<String, JsonObject>> roles = new HashMap<>();
    private static final Set<String> orders = new HashSet<>();

    public static void main(String[] args) {
        System.out.println("PlatformServer on 127.0.0.1:" + start());
    }

    /**
     * 启动服务器（已启动则不重复），返回端口
     */
    public static synchronized int start() {
        if (server == null) {
            try {
                if (!settings.containsKey("port")) {
                    try (Reader reader = Files.newBufferedReader(Paths.get(SETTINGS_FILE), StandardCharsets.UTF_8)) {
                        settings.load(reader);
                    }
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getProperty("port"))), 0);
                server.createContext("/", PlatformServer::handle);
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server.getAddress().getPort();
    }

    /**
     * 停止服务器（内存中的数据保留），再次 start 时重新监听
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * 最近一次发给该手机号的验证码，没有时为null
     */
    public static synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * 该用户在该游戏服务器上提交的角色，没有时为null
     */
    public static synchronized JsonObject role(String uid, String gameServerId) {
        return roles.getOrDefault(uid, new HashMap<>()).get(gameServerId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = null, type = "application/json; charset=utf-8";
        if (path.startsWith("/html/") && path.endsWith(".html")) {
            String page = PAGES.get(path.substring(6, path.length() - 5));
            if (page != null) {
                text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>";
                type = "text/html; charset=utf-8";
            }
        } else {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (PlatformServer.class) {
                JsonObject reply = answer(path.substring(1), request);
                text = reply == null ? null : reply.toString();
            }
        }
        byte[] out = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(text == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static JsonObject answer(String call, String request) {
        JsonObject head, body;
        try {
            JsonObject content = JsonParser.parseString(request).getAsJsonObject();
            head = content.getAsJsonObject("head");
            body = content.getAsJsonObject("body");
        } catch (RuntimeException e) {
            return reply(PARAMS_ERROR, null);
        }
        if (head == null || body == null) {
            return reply(PARAMS_ERROR, null);
        }
        if (!signed(head, body)) {
            return reply(SIGN_ERROR, null);
        }
        if (listed("busyCalls", call)) {
            return reply(BUSY, null);
        }
        switch (call) {
            case "init":
                return init(head);
            case "login":
                return login(head, body);
            case "register":
                return register(head, body);
            case "checkToken":
                return checkToken(head, body);
            case "getVerificationCode":
                return sendCode(str(body, "userName"), str(body, "tradeTypeCode"));
            case "bindPhone":
                return bindPhone(body);
            case "getNameList":
                JsonArray names = new JsonArray();
                namesByDevice.getOrDefault(device(head), new HashSet<>()).forEach(names::add);
                JsonObject list = new JsonObject();
                list.add("userNames", names);
                return reply(OK, list);
            case "checkUserPhone":
                String phone = str(body, "userPhone");
                if (!phone.matches("1\\d{10}")) {
                    return reply(PARAMS_ERROR, null);
                }
                return reply(OK, fields("status", String.valueOf(!accountsByPhone.containsKey(phone))));
            case "sendServer":
                if (!accountsByUid.containsKey(str(body, "uid"))) {
                    return reply(NO_ACCOUNT, null);
                }
                roles.computeIfAbsent(str(body, "uid"), k -> new HashMap<>()).put(str(body, "gameServerId"), body);
                return reply(OK, null);
            default:
                return call.matches("payAndVerifiedCheck|getPlatformBalance|deductPlatformCurrency|alipayInit|heepayInit|getHeepayWebPayUrl")
                        ? pay(call, body) : null;
        }
    }

    private static JsonObject init(JsonObject head) {
        if (listed("bannedDevices", device(head))) {
            return reply(BANNED, null);
        }
        JsonObject initBody = new JsonObject();
        for (String key : INIT_KEYS) {
            initBody.addProperty(key, settings.getProperty(key, ""));
        }
        return reply(OK, initBody);
    }

    private static JsonObject login(JsonObject head, JsonObject body) {
        String name = str(body, "userName"), pwd = str(body, "pwd"), type = str(body, "loginType");
        if (name.isEmpty() || type.isEmpty()) {
            return reply(PARAMS_ERROR, null);
        }
        Account account;
        switch (type) {
            case "fq_account":
            case "visitor":
                account = accountsByName.get(name);
                if (account == null) {
                    return reply(NO_ACCOUNT, null);
                }
                if (!account.pwd.equals(pwd)) {
                    return reply(PWD_ERROR, null);
                }
                break;
            case "phone_pwd":
                account = accountsByPhone.get(name);
                if (account == null) {
                    return reply(PHONE_NOT_EXIST, null);
                }
                if (!account.pwd.equals(pwd)) {
                    return reply(PWD_ERROR, null);
                }
                break;
            case "phone_code":
                // 验证码登录，手机号未注册时注册新账号
                String codeError = useCode(name, "phone_login", pwd);
                if (codeError != null) {
                    return reply(codeError, null);
                }
                account = accountsByPhone.get(name);
                if (account == null) {
                    account = newAccount(name, randomDigits(8));
                    account.phone = name;
                    accountsByPhone.put(name, account);
                }
                break;
            case "check_token":
                // 用请求头里保存的token登录
                Expiring token = tokens.get(str(head, "token"));
                account = token == null ? null : accountsByUid.get(token.value);
                if (account == null || !(name.equals(account.name) || name.equals(account.phone))) {
                    return reply(TOKEN_INVALID, null);
                }
                if (token.expired()) {
                    return reply(TOKEN_EXPIRED, null);
                }
                break;
            default:
                return reply(LOGIN_TYPE_ERROR, null);
        }
        if (listed("closedAccounts", account.name)) {
            return reply(ACCOUNT_CLOSED, null);
        }
        return reply(OK, session(account, head));
    }

    private static JsonObject register(JsonObject head, JsonObject body) {
        String name = str(body, "userName"), pwd = str(body, "pwd"), type = str(body, "loginType");
        Account account;
        boolean isNew = true;
        if ("visitor".equals(type)) {
            // 游客：每台设备一个账号，账号名与密码由平台生成
            account = visitorsByDevice.get(device(head));
            isNew = account == null;
            if (isNew) {
                account = newAccount("fq" + nextUid, randomDigits(8));
                visitorsByDevice.put(device(head), account);
            }
        } else if ("fq_account".equals(type)) {
            if (name.isEmpty() || pwd.isEmpty()) {
                return reply(PARAMS_ERROR, null);
            }
            if (accountsByName.containsKey(name)) {
                return reply(ACCOUNT_EXIST, null);
            }
            account = newAccount(name, pwd);
        } else {
            return reply(REGISTER_TYPE_ERROR, null);
        }
        JsonObject result = session(account, head);
        result.addProperty("register", isNew);
        return reply(OK, result);
    }

    private static JsonObject checkToken(JsonObject head, JsonObject body) {
        Expiring token = tokens.get(str(body, "token"));
        Account account = token == null ? null : accountsByUid.get(token.value);
        if (account == null) {
            return reply(TOKEN_INVALID, null);
        }
        if (token.expired()) {
            return reply(TOKEN_EXPIRED, null);
        }
        if (listed("closedAccounts", account.name)) {
            return reply(ACCOUNT_CLOSED, null);
        }
        tokens.remove(str(body, "token"));
        return reply(OK, session(account, head));
    }

    private static JsonObject sendCode(String phone, String type) {
        if (!"phone_login".equals(type) && !"bind_phone".equals(type)) {
            return reply(CODE_TYPE_ERROR, null);
        }
        if (!phone.matches("1\\d{10}")) {
            return reply(CODE_SEND_ERROR, null);
        }
        Expiring old = codes.get(phone + "|" + type);
        if (old != null && !old.expired()) {
            return reply(CODE_EXIST, null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, new Expiring(code, "codeTtlSeconds"));
        lastCodes.put(phone, code);
        System.out.println("[PlatformServer] 短信验证码 " + phone + ": " + code);
        return reply(OK, null);
    }

    private static JsonObject bindPhone(JsonObject body) {
        Account account = accountsByName.get(str(body, "userName"));
        String phone = str(body, "phone");
        if (account == null) {
            return reply(NO_ACCOUNT, null);
        }
        Account owner = accountsByPhone.get(phone);
        if (owner != null && owner != account) {
            return reply(PHONE_OCCUPIED, null);
        }
        String codeError = useCode(phone, "bind_phone", str(body, "code"));
        if (codeError != null) {
            return reply(codeError, null);
        }
        accountsByPhone.remove(account.phone);
        account.phone = phone;
        accountsByPhone.put(phone, account);
        return reply(OK, null);
    }

    /**
     * 支付：只下单，不收款
     */
    private static JsonObject pay(String call, JsonObject body) {
        if (!accountsByUid.containsKey(str(body, "uid"))) {
            return reply(NO_ACCOUNT, null);
        }
        String billNo = str(body, "cpBillNo");
        double amount;
        try {
            amount = Double.parseDouble(str(body, "orderAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        switch (call) {
            case "payAndVerifiedCheck":
                return reply(OK, fields("payPath", settings.getProperty("payPath", ""), "verifiedPath", settings.getProperty("verifiedPath", "")));
            case "getPlatformBalance":
                return reply(OK, fields("balance", "0", "giftCurrency", "0"));
            case "deductPlatformCurrency":
                return reply(amount <= 0 ? DEDUCT_FAIL : orders.contains(billNo) ? REPEAT_ORDER : INSUFFICIENT_BALANCE, null);
            default:
                if (amount <= 0) {
                    return reply("getHeepayWebPayUrl".equals(call) ? WEB_PAY_FAIL : PAY_FAIL, null);
                }
                if (!orders.add(billNo)) {
                    return reply(REPEAT_ORDER, null);
                }
                if ("alipayInit".equals(call)) {
                    return reply(OK, fields("payParam", "out_trade_no=" + billNo + "&total_amount=" + str(body, "orderAmount") + "&trade_status=WAIT_BUYER_PAY"));
                } else if ("heepayInit".equals(call)) {
                    return reply(OK, fields("agentId", "platform-stand-in", "payToken", randomDigits(16), "orderId", "HP" + billNo));
                }
                return reply(OK, fields("payUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/html/web_pay.html?order=" + billNo));
        }
    }

    private static Account newAccount(String name, String pwd) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.name = name;
        account.pwd = pwd;
        accountsByName.put(name, account);
        accountsByUid.put(account.uid, account);
        return account;
    }

    /**
     * 登录成功：记下设备上的账号，发新token
     */
    private static JsonObject session(Account account, JsonObject head) {
        namesByDevice.computeIfAbsent(device(head), k -> new LinkedHashSet<>()).add(account.name);
        String token = randomDigits(32);
        tokens.put(token, new Expiring(account.uid, "tokenTtlSeconds"));
        return fields("uid", account.uid, "userName", account.name, "token", token, "phone", account.phone, "pwd", account.pwd);
    }

    /**
     * 核对并用掉验证码，返回错误码，正确时为null
     */
    private static String useCode(String phone, String type, String code) {
        Expiring sent = codes.get(phone + "|" + type);
        if (sent == null || !sent.value.equals(code)) {
            return CODE_ERROR;
        }
        if (sent.expired()) {
            return CODE_EXPIRED;
        }
        codes.remove(phone + "|" + type);
        return null;
    }

    /**
     * 验签：请求头 verificationCode 是 body 各字段按名排序拼接再加时间戳的MD5（大写），
     * 以其末8位为密钥DES加密后Base64编码
     */
    private static boolean signed(JsonObject head, JsonObject body) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            sorted.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
        }
        StringBuilder sb = new StringBuilder();
        sorted.forEach((key, value) -> sb.append(key).append(value));
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.append(str(head, "timestamp")).toString().getBytes(StandardCharsets.UTF_8))) {
                md5.append(String.format("%02X", b));
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(md5.substring(24).getBytes(StandardCharsets.UTF_8))));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(str(head, "verificationCode")));
            return md5.toString().equals(new String(plain, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /**
     * 设备标识：android id，没有时用 imei、oaid
     */
    private static String device(JsonObject head) {
        for (String key : new String[]{"androidId", "imei", "oaid"}) {
            if (!str(head, key).isEmpty()) {
                return str(head, key);
            }
        }
        return "";
    }

    private static boolean listed(String key, String value) {
        for (String item : settings.getProperty(key, "").split(",")) {
            if (!value.isEmpty() && item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static JsonObject fields(String... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return object;
    }

    private static JsonObject reply(String responseCode, JsonObject body) {
        JsonObject content = new JsonObject();
        content.add("head", fields("responseCode", responseCode));
        content.add("body", body);
        return content;
    }
}
