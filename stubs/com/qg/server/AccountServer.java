// Stand-in for the SDK's account server: in-memory accounts, tokens, mailed codes, binds, roles and
// orders, served as POST /api/<action> (JSON in, {"code","msg","data"} out) on 127.0.0.1 only.
package com.qg.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class AccountServer {
    private static final String[] PROVIDERS = {"facebook", "bindFB", "google", "bindGoogle", "email", "bindEmail",
            "vk", "bindVK", "play", "bindPlay", "line", "bindLine", "twitter", "bindTwitter", "naver", "bindNaver",
            "94hi", "bd94hi", "taptap", "bdTapTap", "ppid", "bdPPID", "apple", "signApple"};
    public final List<String> outbox = new CopyOnWriteArrayList<>();
    private final String product;
    private final String version;
    private final boolean mailVerify;
    private final boolean invite;
    private final boolean forceUpdate;
    private final HttpServer http;
    private final SecureRandom rnd = new SecureRandom();
    // Accounts by "pw:<email>", "dev:<device id>" and "<provider>:<open id>".
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int lastUid = 100000;
    private int lastOrder;

    private static class User {
        String uid;
        String name;
        String password;
        String openType;
        String referralCode;
        boolean guest;
        boolean deleting;
        int logins;
        final Map<String, String> binds = new LinkedHashMap<>();
        final Map<String, JSONObject> roles = new HashMap<>();
    }

    private AccountServer(int port, String product, String version, boolean mailVerify, boolean invite, boolean forceUpdate) throws IOException {
        this.product = product;
        this.version = version;
        this.mailVerify = mailVerify;
        this.invite = invite;
        this.forceUpdate = forceUpdate;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public static AccountServer start(int port, String productCode, String latestVersion, boolean regMailVerify, boolean regInvite,
                                      boolean forceUpdate) {
        try {
            return new AccountServer(port, productCode, latestVersion, regMailVerify, regInvite, forceUpdate);
        } catch (IOException e) {
            throw new IllegalStateException("account server: " + e.getMessage(), e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The role last submitted for this user, server and role, or null (for tests). */
    public synchronized JSONObject role(String uid, String serverId, String roleId) {
        for (User u : accounts.values()) {
            if (u.uid.equals(uid)) {
                return u.roles.get(serverId + "/" + roleId);
            }
        }
        return null;
    }

    /** The referral code this user registered with, or null (for tests). */
    public synchronized String referralCode(String uid) {
        for (User u : accounts.values()) {
            if (u.uid.equals(uid)) {
                return u.referralCode;
            }
        }
        return null;
    }

    // args: port productCode version [regMailVerify] [regInvite] [forceUpdate]; serves until the process ends.
    public static void main(String[] a) throws InterruptedException {
        start(Integer.parseInt(a[0]), a[1], a[2], a.length > 3 && Boolean.parseBoolean(a[3]), a.length > 4 && Boolean.parseBoolean(a[4]),
                a.length > 5 && Boolean.parseBoolean(a[5]));
        System.out.println("account server on http://127.0.0.1:" + a[0] + "/");
        Thread.sleep(Long.MAX_VALUE);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String out;
        try {
            String action = x.getRequestURI().getPath().substring(5), body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                out = new JSONObject().put("code", 0).put("msg", "ok").put("data", run(action, new JSONObject(body.isEmpty() ? "{}" : body))).toString();
            } catch (Exception e) {
                out = new JSONObject().put("code", 1).put("msg", String.valueOf(e.getMessage())).toString();
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private JSONObject run(String action, JSONObject in) throws Exception {
        String email = in.optString("email"), password = in.optString("password");
        User u;
        switch (action) {
            case "init":
                if (in.optString("productCode").isEmpty() || !in.optString("productCode").equals(product)) {
                    throw no("unknown product code");
                }
                return new JSONObject()
                        .put("version", new JSONObject().put("versionName", version).put("forceUpdate", forceUpdate)
                                .put("downloadUrl", "https://play.google.com/store/apps/details?id=com.dranoro.plugins"))
                        .put("productConfig", new JSONObject().put("regMailVerify", mailVerify).put("regInvite", new JSONObject().put("open", invite)));
            case "passwordLogin":
                u = accounts.get("pw:" + in.optString("account"));
                if (u == null) {
                    throw no("account does not exist");
                }
                if (!u.password.equals(password)) {
                    throw no("wrong password");
                }
                return login(u);
            case "guestLogin": {
                String key = "dev:" + need(in, "deviceId");
                u = accounts.get(key);
                if (u == null) {
                    u = add(key, null, "1");
                    u.guest = true;
                }
                return login(u);
            }
            case "thirdPartyLogin": {
                String type = need(in, "openType"), key = type.toLowerCase() + ":" + need(in, "openId");
                u = accounts.get(key);
                if (u == null) {
                    u = add(key, in.optString("userName"), type);
                    if (bindKey(type) != null) {
                        u.binds.put(bindKey(type), u.name);
                    }
                }
                return login(u);
            }
            case "tokenLogin":
                return login(user(in));
            case "sendVerifyCode": {
                if (!email.contains("@")) {
                    throw no("invalid email");
                }
                String code = String.valueOf(100000 + rnd.nextInt(900000)), line = "mail to " + email + ": code " + code;
                codes.put(email, code);
                outbox.add(line);
                System.out.println(line);
                return new JSONObject();
            }
            case "registerWithCode":
            case "registerByEmail":
                if (!email.contains("@")) {
                    throw no("invalid email");
                }
                if (password.isEmpty()) {
                    throw no("password is empty");
                }
                if (accounts.containsKey("pw:" + email)) {
                    throw no("email already registered");
                }
                if (mailVerify || action.equals("registerWithCode")) {
                    useCode(email, in.optString("code"));
                }
                u = add("pw:" + email, email, "13");
                u.password = password;
                u.referralCode = in.optString("referralCode");
                u.binds.put("bindEmail", email);
                return login(u);
            case "resetPassword":
                u = accounts.get("pw:" + email);
                if (u == null) {
                    throw no("account does not exist");
                }
                if (password.isEmpty()) {
                    throw no("password is empty");
                }
                useCode(email, in.optString("code"));
                u.password = password;
                return new JSONObject();
            case "bind": {
                u = user(in);
                String type = in.optString("type"), key = bindKey(type);
                if (key == null) {
                    throw no("unknown provider");
                }
                User owner = accounts.putIfAbsent(type.toLowerCase() + ":" + need(in, "openId"), u);
                if (owner != null && owner != u) {
                    throw no("this account is bound to another user");
                }
                u.binds.put(key, in.optString("accountName"));
                return bindInfo(u);
            }
            case "deleteAccount":
                user(in).deleting = true;
                return new JSONObject();
            case "cancelDeleteAccount":
                u = user(in);
                if (!u.deleting) {
                    throw no("account is not marked for deletion");
                }
                u.deleting = false;
                return new JSONObject();
            case "submitRole":
                u = user(in);
                u.roles.put(in.optString("serverId") + "/" + need(in, "roleId"), in);
                return new JSONObject();
            case "createOrder": {
                u = user(in);
                if (in.optString("goodsId").isEmpty()) {
                    throw no("item id is empty");
                }
                String id = "SDK" + (1000000 + ++lastOrder);
                orders.put(id, in.put("uid", u.uid).put("paid", false));
                return new JSONObject().put("sdkOrderId", id);
            }
            case "finishOrder": {
                u = user(in);
                JSONObject order = orders.get(in.optString("sdkOrderId"));
                if (order == null || !order.optString("uid").equals(u.uid)) {
                    throw no("order not found");
                }
                order.put("paid", true);
                return new JSONObject().put("sdkOrderId", in.optString("sdkOrderId"));
            }
            default:
                throw no("unknown request " + action);
        }
    }

    private static RuntimeException no(String msg) {
        return new IllegalArgumentException(msg);
    }

    private static String need(JSONObject in, String key) {
        String v = in.optString(key);
        if (v.isEmpty()) {
            throw no(key + " is empty");
        }
        return v;
    }

    private static String bindKey(String type) {
        for (int i = 0; i < PROVIDERS.length; i += 2) {
            if (PROVIDERS[i].equalsIgnoreCase(type)) {
                return PROVIDERS[i + 1];
            }
        }
        return null;
    }

    private User user(JSONObject in) {
        User u = tokens.get(in.optString("authToken"));
        if (u == null) {
            throw no("token expired or unknown");
        }
        return u;
    }

    private void useCode(String email, String code) {
        if (code.isEmpty() || !code.equals(codes.get(email))) {
            throw no("wrong or missing verification code");
        }
        codes.remove(email);
    }

    private User add(String key, String name, String openType) {
        User u = new User();
        u.uid = String.valueOf(++lastUid);
        u.name = name == null || name.isEmpty() ? (openType.equals("1") ? "guest" : openType.toLowerCase()) + "_" + u.uid : name;
        u.openType = openType;
        accounts.put(key, u);
        return u;
    }

    private JSONObject login(User u) throws Exception {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte c : b) {
            t.append(String.format("%02x", c));
        }
        String token = t.toString();
        tokens.put(token, u);
        return new JSONObject().put("authToken", token).put("tips", "").put("userData", new JSONObject()
                .put("uid", u.uid).put("displayUid", u.uid).put("username", u.name).put("token", token).put("openType", u.openType)
                .put("isGuest", u.guest).put("isNewUser", u.logins++ == 0).put("isPreRegister", false).put("bindInfo", bindInfo(u)));
    }

    private static JSONObject bindInfo(User u) throws Exception {
        JSONObject b = new JSONObject();
        for (Map.Entry<String, String> e : u.binds.entrySet()) {
            b.put(e.getKey(), new JSONObject().put("isBind", true).put("otherAccountName", e.getValue()));
        }
        return b;
    }
}
