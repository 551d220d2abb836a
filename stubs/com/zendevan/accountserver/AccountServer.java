/*
 * Stand-in of the user-center account server (a sign-in service that is not here). A plain
 * HTTP server on 127.0.0.1 answering each endpoint of com.zendevan.library1.network.RequestURL
 * with {"code", "msg", "data"} computed from the request: accounts are made from the phone,
 * account or third-party id sent, each login issues a cookie "I=<token>", captcha images show
 * their code, SMS and mail codes are "sent" into an inbox that getSentCode reads, and uploaded
 * avatars are kept and served. Point the SDK at it with the system property
 * "usercenter.base.url" = getBaseUrl().
 */
package com.zendevan.accountserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendevan.library1.network.RequestURL;
import com.zendevan.library1.util.AesEncrypter;
import com.zendevan.library1.util.MD5Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AccountServer {
    private static final String SESSION = "PHPSESSID";
    /** Segments a..g of each digit, drawn on the captcha image. */
    private static final int[] DIGIT_SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> logins = new ConcurrentHashMap<>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, Account> findings = new ConcurrentHashMap<>();
    private final Map<String, Boolean> fTokens = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> avatars = new ConcurrentHashMap<>();

    private static class Account {
        long id;
        String username;
        String phone;
        String email;
        String password;
        String avatar;
    }

    /** One request: its path, params (query, form, multipart and the encrypted "data" JSON), cookies and file. */
    private static class Call {
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        HttpExchange exchange;
        byte[] file;
    }

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the "usercenter.base.url" property, e.g. http://127.0.0.1:40123. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent to a phone number or email address, as its owner would read it; null if none. */
    public String getSentCode(String destination) {
        return sentCodes.get(destination);
    }

    /** The text the captcha image shows that was issued under this session cookie ("PHPSESSID=..."). */
    public String getCaptcha(String sessionCookie) {
        String id = sessionCookie == null ? null : parseCookies(sessionCookie).get(SESSION);
        return id == null ? null : captchas.get(id);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Call c = read(exchange);
            if (c.path.startsWith("/avatar/")) {
                byte[] image = avatars.get(Long.parseLong(c.path.replaceAll("\\D", "")));
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            } else if (c.path.equals(RequestURL.CAPTCHA) || c.path.equals(RequestURL.CAPTCHA_CODE_URL)) {
                String text = String.valueOf(1000 + random.nextInt(9000));
                captchas.put(session(c), text);
                send(c, 200, "image/png", captchaImage(text));
            } else {
                JsonObject answer = answer(c);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(c, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(Call c) {
        String path = c.path;
        Account user = loggedIn(c);
        switch (path) {
            case RequestURL.LOGIN:
            case RequestURL.PASSWORD_LOGIN_URL: {
                if (!captchaOk(c)) return fail(403, "图片验证码错误");
                String name = first(c, "username", "phone", "phoneNumber", "email", "account");
                String password = p(c, "password");
                if (empty(name) || empty(password)) return fail(400, "账号或密码不能为空");
                Account account = find(name);
                boolean created = account == null;
                if (created) account = create(name);
                if (account.password == null) account.password = password;
                else if (!account.password.equals(password)) return fail(403, "账号或密码错误");
                return login(c, account, created);
            }
            case RequestURL.LOGIN_PHONE_MSG:
            case RequestURL.LOGIN_WITH_UNREGISTER:
            case RequestURL.LOGIN_WITH_REGITERED:
            case RequestURL.LOGIN_BY_PHONE_CODE:
            case RequestURL.REG_QUICK:
            case RequestURL.REG_PHONE: {
                String phone = p(c, "phoneNumber");
                if (!codeOk(phone, p(c, "verifyCode"))) return fail(403, "短信验证码错误");
                Account account = find(phone);
                boolean created = account == null;
                if (created) account = create(phone);
                if (path.equals(RequestURL.REG_PHONE)) account.password = p(c, "password");
                return login(c, account, created);
            }
            case RequestURL.PHONE_CHECK_REGCODE:
                return codeOk(p(c, "phoneNumber"), p(c, "verifyCode")) ? ok(null) : fail(403, "短信验证码错误");
            case RequestURL.PHONE_SEND_LOGIN_CODE:
            case RequestURL.PHONE_SEND_REGCODE:
            case RequestURL.REGCODE_QUICK_URL:
            case RequestURL.PHONE_SEND_BIND_CODE:
            case RequestURL.PHONE_LOGIN_SEND_CODE:
            case RequestURL.PHONE_SEND_LOGIN_CODE_CAPTCHA:
            case RequestURL.PHONE_SEND_REG_CODE_CAPTCHA:
            case RequestURL.THIRD_LOGIN_BIND_PHONE_SEND_CODE:
            case RequestURL.EMAIL_SEND_BIND_CODE:
            case RequestURL.SEND_CODE_BIND_PHONE: {
                if (!captchaOk(c)) return fail(403, "图片验证码错误");
                String to = first(c, "phoneNumber", "phone", "email");
                if (empty(to) && user != null) to = user.phone;
                return sendCode(to);
            }
            case RequestURL.PHONE_SEND_VERIFY_CODE:
            case RequestURL.EMAIL_SEND_VERIFT_CODE:
                return user == null ? notLoggedIn() : sendCode(user.phone);
            case RequestURL.PHONE_SEND_EDIT_CODE:
            case RequestURL.EMAIL_SEND_EDIT_CODE:
                if (user == null) return notLoggedIn();
                if (!codeOk(user.phone, first(c, "oldVerifyCode", "verifyCode"))) return fail(403, "短信验证码错误");
                return sendCode(first(c, "phoneNumber", "email"));
            case RequestURL.PHONE_CHECK_VERIFY_CODE:
            case RequestURL.CHECK_OLD_PHONE:
            case RequestURL.EMAIL_CHECK_VERIFY_CODE:
                if (user == null) return notLoggedIn();
                return codeOk(user.phone, p(c, "verifyCode")) ? ok(null) : fail(403, "短信验证码错误");
            case RequestURL.PHONE_BIND:
            case RequestURL.PHONE_EDIT:
            case RequestURL.BIND_PHONE:
            case RequestURL.MODIFY_PHONE:
            case RequestURL.THIRD_LOGIN_BIND_PHONE: {
                if (user == null) return notLoggedIn();
                String phone = p(c, "phoneNumber");
                if (!codeOk(phone, p(c, "verifyCode"))) return fail(403, "短信验证码错误");
                Account other = find(phone);
                if (other != null && other != user) return fail(409, "该手机号已被绑定");
                user.phone = phone;
                return path.equals(RequestURL.THIRD_LOGIN_BIND_PHONE) ? login(c, user, false) : ok(json(user));
            }
            case RequestURL.EMAIL_BIND:
            case RequestURL.EMAIL_EDIT: {
                if (user == null) return notLoggedIn();
                String email = p(c, "email");
                if (!codeOk(email, p(c, "verifyCode"))) return fail(403, "邮箱验证码错误");
                user.email = email;
                return ok(json(user));
            }
            case RequestURL.SETPASSWORD:
                if (user == null) return notLoggedIn();
                user.password = p(c, "password");
                return ok(null);
            case RequestURL.PASSWORD:
                if (user == null) return notLoggedIn();
                if (user.password != null && !user.password.equals(p(c, "oldPassword"))) return fail(403, "旧密码错误");
                user.password = p(c, "password");
                return ok(null);
            case RequestURL.MODIFY_PASSWORD_URL:
                if (user == null) return notLoggedIn();
                user.password = MD5Utils.strMD5(p(c, "password"));
                return ok(null);
            case RequestURL.FIND_PASSWORD_URL:
            case RequestURL.PWD_FIND_TYPE: {
                if (!captchaOk(c)) return fail(403, "图片验证码错误");
                Account account = find(p(c, "username"));
                if (account == null) return fail(404, "账号不存在");
                findings.put(session(c), account);
                JsonObject data = new JsonObject();
                data.addProperty("phone", mask(account.phone));
                data.addProperty("email", mask(account.email));
                return ok(data);
            }
            case RequestURL.SEND_CODE_FOR_FIND_PASSWORD:
            case RequestURL.CHECK_CODE_FOR_FIND_PASSWORD:
            case RequestURL.MODIFY_PASSWORD: {
                Account account = findings.get(session(c));
                if (account == null) return fail(400, "请先找回账号");
                String to = "email".equals(p(c, "from")) ? account.email : account.phone;
                if (path.equals(RequestURL.SEND_CODE_FOR_FIND_PASSWORD)) return sendCode(to);
                if (!codeOk(to, first(c, "code", "verifyCode"))) return fail(403, "验证码错误");
                if (path.equals(RequestURL.MODIFY_PASSWORD)) account.password = MD5Utils.strMD5(p(c, "password"));
                return ok(null);
            }
            case RequestURL.PWD_FIND_SENDCODE:
            case RequestURL.PWD_FIND_CHECKCODE:
            case RequestURL.PWD_FIND: {
                Account account = find(p(c, "username"));
                if (account == null) return fail(404, "账号不存在");
                String to = account.phone != null ? account.phone : account.email;
                if (path.equals(RequestURL.PWD_FIND_SENDCODE)) return sendCode(to);
                if (!codeOk(to, p(c, "verifyCode"))) return fail(403, "验证码错误");
                if (path.equals(RequestURL.PWD_FIND)) account.password = p(c, "password");
                return ok(null);
            }
            case RequestURL.QQ_LOGIN:
            case RequestURL.THIRD_PART_LOGIN: {
                if (empty(p(c, "openId")) && empty(p(c, "token"))) return fail(400, "授权信息不能为空");
                String name;
                if (path.equals(RequestURL.QQ_LOGIN)) name = "qq_" + p(c, "openId");
                else if ("fastVerify".equals(p(c, "act"))) {
                    name = phoneOfToken(p(c, "token"));
                    if (name == null) return fail(400, "授权信息无效");
                } else name = p(c, "appId") + "_" + MD5Utils.strMD5(p(c, "token")).substring(0, 12);
                Account account = find(name);
                boolean created = account == null;
                return login(c, created ? create(name) : account, created);
            }
            case RequestURL.THIRD_LOGIN_BIND_SY: {
                if (user == null) return notLoggedIn();
                if (empty(p(c, "token"))) return fail(400, "授权信息不能为空");
                String phone = phoneOfToken(p(c, "token"));
                if (phone == null) return fail(400, "授权信息无效");
                Account other = find(phone);
                if (other != null && other != user) return fail(409, "该手机号已被绑定");
                user.phone = phone;
                return ok(json(user));
            }
            case RequestURL.AUTHORIZE:
            case RequestURL.AUTHORIZE_UPGRADE: {
                if (user == null) return notLoggedIn();
                JsonObject data = new JsonObject();
                data.addProperty("cookie", newCookie(user));
                data.addProperty("mid", path.equals(RequestURL.AUTHORIZE) ? p(c, "mid") : p(c, "targetMid"));
                return ok(data);
            }
            case RequestURL.USER_INFO:
                return user == null ? notLoggedIn() : ok(json(user));
            case RequestURL.PHONE_STATUS_URL:
            case RequestURL.IS_ENABLE_SHOW_CAPTCHA_URL: {
                JsonObject data = new JsonObject();
                data.addProperty("status", find(p(c, "phoneNumber")) == null ? 0 : 1);
                data.addProperty("showCaptcha", sentCodes.containsKey(String.valueOf(p(c, "phoneNumber"))) ? 1 : 0);
                return ok(data);
            }
            case RequestURL.FETCH_FTOKEN: {
                String flToken = token();
                fTokens.put(MD5Utils.strMD5(flToken), true);
                session(c);
                JsonObject data = new JsonObject();
                data.addProperty("flToken", flToken);
                for (String key : new String[]{"showCaptcha", "openCMLogin", "openWXLogin", "openQQLogin", "openUnionLogin"}) {
                    data.addProperty(key, key.equals("showCaptcha") ? 0 : 1);
                }
                return ok(data);
            }
            case RequestURL.UNION_LOGIN_URL: {
                if (fTokens.remove(String.valueOf(c.exchange.getRequestHeaders().getFirst("X-UC-FTOKEN"))) == null) {
                    return fail(403, "fToken无效");
                }
                Account account = logins.get(String.valueOf(p(c, "model")));
                if (account == null) return fail(500, "联合登录账号已失效");
                JsonObject answer = ok(null);
                answer.addProperty("data", AesEncrypter.encrypt(newCookie(account)));
                return answer;
            }
            case RequestURL.UNION_LOGIN_FONFIG_URL: {
                String hash = MD5Utils.strMD5(p(c, "packageName"));
                JsonObject data = new JsonObject();
                data.addProperty("packageName", p(c, "packageName"));
                data.addProperty("wxAppId", "wx" + hash.substring(0, 16));
                data.addProperty("qqAppId", String.valueOf(Long.parseLong(hash.substring(0, 7), 16)));
                return ok(data);
            }
            case RequestURL.UNION_LOGIN_CONFIG:
                return ok(unionConfig(p(c, "packageName")));
            case RequestURL.FETCH_LOGIN_CONFIG: {
                JsonObject device = parse(p(c, "device"));
                boolean hasSim = device != null && device.has("operator") && !device.get("operator").getAsString().isEmpty();
                JsonObject data = new JsonObject();
                JsonArray types = new JsonArray();
                for (String type : new String[]{"phone", "password", "wx", "qq"}) types.add(type);
                data.add("loginType", types);
                data.addProperty("needShanyan", hasSim);
                data.addProperty("unionLogin", true);
                data.addProperty("quietLogin", true);
                data.addProperty("protocolStatus", true);
                data.addProperty("refreshTime", 3600);
                data.addProperty("unionLoginConfig", AesEncrypter.encrypt(unionConfig(p(c, "packageName")).toString()));
                return ok(data);
            }
            case RequestURL.AVATOR_UPLOAD: {
                if (user == null) return notLoggedIn();
                if (c.file == null || c.file.length == 0) return fail(400, "头像文件不能为空");
                avatars.put(user.id, c.file);
                user.avatar = getBaseUrl() + "/avatar/" + user.id + ".png?v=" + c.file.length;
                return ok(json(user));
            }
            case RequestURL.AVATOR_URL: {
                if (user == null) return notLoggedIn();
                JsonObject data = new JsonObject();
                data.addProperty("avatar", user.avatar == null ? "" : user.avatar);
                return ok(data);
            }
            default:
                return null;
        }
    }

    // ---- accounts, cookies and codes

    private Account find(String name) {
        if (empty(name)) return null;
        for (Account account : accounts) {
            if (name.equals(account.username) || name.equals(account.phone) || name.equals(account.email)) return account;
        }
        return null;
    }

    private Account create(String name) {
        Account account = new Account();
        account.id = 100000 + accounts.size() + 1;
        account.username = name;
        if (name.matches("1[3-9]\\d{9}")) account.phone = name;
        if (name.contains("@")) account.email = name;
        accounts.add(account);
        return account;
    }

    private Account loggedIn(Call c) {
        String token = c.cookies.get("I");
        if (token == null && c.params.containsKey("cookie")) token = parseCookies(c.params.get("cookie")).get("I");
        return token == null ? null : logins.get(token);
    }

    private String newCookie(Account account) {
        String token = token();
        logins.put(token, account);
        return "I=" + token;
    }

    private JsonObject login(Call c, Account account, boolean created) {
        String cookie = newCookie(account);
        c.setCookies.add(cookie + "; Path=/");
        JsonObject data = json(account);
        data.addProperty("cookie", cookie);
        data.addProperty("passid", account.id);
        data.addProperty("loginType", created ? 2 : 1);
        return ok(data);
    }

    private JsonObject sendCode(String to) {
        if (empty(to)) return fail(400, "未绑定手机或邮箱");
        sentCodes.put(to, String.valueOf(100000 + random.nextInt(900000)));
        return ok(null);
    }

    private boolean codeOk(String to, String code) {
        return to != null && code != null && code.equals(sentCodes.get(to));
    }

    /** A captcha answer, when one is sent, must be the text of the image issued under this session. */
    private boolean captchaOk(Call c) {
        String code = first(c, "captchaCode", "checkCode");
        return empty(code) || code.equalsIgnoreCase(captchas.get(String.valueOf(c.cookies.get(SESSION))));
    }

    /** The session id of the request, a new one (set as its cookie) when it has none. */
    private String session(Call c) {
        String id = c.cookies.get(SESSION);
        if (id == null) {
            id = token();
            c.cookies.put(SESSION, id);
            c.setCookies.add(SESSION + "=" + id + "; Path=/");
        }
        return id;
    }

    /** The phone number a one-key-login token ("<number>.<nonce>", from the gateway) stands for, or null. */
    private static String phoneOfToken(String token) {
        String phone = token.substring(0, Math.max(token.indexOf('.'), 0));
        return phone.matches("1[3-9]\\d{9}") ? phone : null;
    }

    private static JsonObject unionConfig(String packageName) {
        JsonObject item = new JsonObject();
        item.addProperty("packageName", packageName);
        item.addProperty("sign", MD5Utils.strMD5(packageName));
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject config = new JsonObject();
        config.add("verifyList", list);
        return config;
    }

    private String token() {
        return MD5Utils.strMD5(random.nextLong() + ":" + System.nanoTime());
    }

    private static String mask(String value) {
        if (value == null) return "";
        int at = value.indexOf('@');
        return at > 1 ? value.charAt(0) + "***" + value.substring(at)
                : value.length() >= 7 ? value.substring(0, 3) + "****" + value.substring(value.length() - 4) : value;
    }

    private static JsonObject json(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("username", account.username);
        user.addProperty("phone", account.phone);
        user.addProperty("email", account.email);
        user.addProperty("nickname", account.username);
        user.addProperty("avatar", account.avatar);
        return user;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "成功");
        if (data != null) answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject notLoggedIn() {
        return fail(401, "请重新登录");
    }

    // ---- reading requests

    /** A param, decrypted when the SDK sent it AES-encrypted. */
    private static String p(Call c, String name) {
        String raw = c.params.get(name);
        String plain = raw == null ? "" : AesEncrypter.decrypt(raw);
        return plain.isEmpty() ? raw : plain;
    }

    private static String first(Call c, String... names) {
        for (String name : names) {
            if (!empty(p(c, name))) return p(c, name);
        }
        return null;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JsonObject parse(String json) {
        try {
            return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> parseCookies(String header) {
        Map<String, String> cookies = new HashMap<>();
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return cookies;
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call c = new Call();
        c.exchange = exchange;
        c.path = exchange.getRequestURI().getPath();
        decodeForm(exchange.getRequestURI().getRawQuery(), c.params);
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            c.cookies.putAll(parseCookies(header));
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), c);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), c.params);
        }
        JsonObject data = parse(p(c, "data"));
        if (data != null) {
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                c.params.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return c;
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (empty(form)) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Call c) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                c.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                c.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static byte[] captchaImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(24 * text.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, 0xFFFFFF);
        }
        // segment rectangles {x, y, w, h} for a..g within a 16x30 digit cell
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 16, 3, 12}, {2, 27, 12, 3}, {0, 16, 3, 12}, {0, 2, 3, 12}, {2, 13, 12, 3}};
        for (int i = 0; i < text.length(); i++) {
            int segments = DIGIT_SEGMENTS[text.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((segments & (1 << s)) == 0) continue;
                for (int x = 0; x < rects[s][2]; x++) {
                    for (int y = 0; y < rects[s][3]; y++) image.setRGB(6 + 24 * i + rects[s][0] + x, 5 + rects[s][1] + y, 0x1E3A8A);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(Call c, int status, String type, byte[] body) throws IOException {
        for (String cookie : c.setCookies) c.exchange.getResponseHeaders().add("Set-Cookie", cookie);
        send(c.exchange, status, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
