/* Part of the stand-in server (see StubServer). */
package stubserver;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The servlets of sign-in and feedback: LoginServlet, RegistServlet, RegistInfoServlet, ModifyPwdCodeServlet,
 * ModifyPwdServlet, OpinionServlet. Users live in memory. Every reply is the Base64 of a JSON {code, des, userid},
 * with the codes of the app's StringNamesUtil; feedback is appended to opinions.log. A verify code goes to the phone,
 * never into the reply: the stand-in's text message is a line "phone<TAB>code" appended to sms.log.
 */
final class AccountServlets {

    /** The reply, as the app's pcservice.Bean.Regist_Return reads it. */
    static final class Result {
        final String code;
        final String des;
        final String userid;

        Result(String code, String des, String userid) {
            this.code = code;
            this.des = des;
            this.userid = userid;
        }
    }

    /** One account: made when a phone asks for a code, usable once its code came back and its name and password are set. */
    static final class User {
        final String id;
        final String phone;
        String code;
        boolean verified;
        String name;
        String pwd;

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    private static final String REGIST_FLAG_ASK_CODE = "1";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> USERS_BY_ID = new HashMap<>();
    private static final Map<String, User> USERS_BY_PHONE = new HashMap<>();
    private static int sNextId = 1;

    static void register(StubServer server) {
        server.add("RegistServlet", form -> regist(server, form));
        server.add("RegistInfoServlet", AccountServlets::registInfo);
        server.add("LoginServlet", AccountServlets::login);
        server.add("ModifyPwdCodeServlet", form -> modifyPwdCode(server, form));
        server.add("ModifyPwdServlet", AccountServlets::modifyPwd);
        server.add("OpinionServlet", form -> {
            String content = form.getOrDefault("content", "");
            if (content.isEmpty()) {
                return reply("001", null);
            }
            server.appendLog("opinions.log", form.getOrDefault("devUserId", "") + "\t" + form.getOrDefault("phone", "")
                    + "\t" + form.getOrDefault("qq", "") + "\t" + content.replace('\n', ' '));
            return reply("000", null);
        });
    }

    private static StubServer.Reply reply(String code, User user) {
        return StubServer.base64Json(new Result(code, null, user == null ? null : user.id));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** registFlag "1" hands out a code for the phone; any other registFlag is that code given back. */
    private static synchronized StubServer.Reply regist(StubServer server, Map<String, String> form) throws IOException {
        String phone = form.get("phone");
        String flag = form.get("registFlag");
        if (empty(phone) || empty(flag)) {
            return reply("002", null);
        }
        User user = USERS_BY_PHONE.get(phone);
        if (REGIST_FLAG_ASK_CODE.equals(flag)) {
            if (user != null && user.pwd != null) {
                return reply("005", user);
            }
            if (user == null) {
                user = new User(String.valueOf(sNextId++), phone);
                USERS_BY_PHONE.put(phone, user);
                USERS_BY_ID.put(user.id, user);
            }
            user.code = newCode();
            user.verified = false;
            server.appendLog("sms.log", phone + "\t" + user.code);
            return reply("000", user);
        }
        if (user == null || user.code == null) {
            return reply("006", null);
        }
        if (!flag.equals(user.code)) {
            return reply("008", null);
        }
        user.code = null;
        user.verified = true;
        return reply("000", user);
    }

    private static synchronized StubServer.Reply registInfo(Map<String, String> form) {
        String name = form.get("userName");
        String pwd = form.get("pwd");
        if (empty(name) || empty(pwd)) {
            return reply("001", null);
        }
        try {
            if (Base64.getMimeDecoder().decode(form.getOrDefault("base64Str", "")).length == 0) {
                return reply("002", null);
            }
        } catch (IllegalArgumentException e) {
            return reply("002", null);
        }
        User user = USERS_BY_ID.get(form.get("userId"));
        User sameName = byName(name);
        if (user == null || !user.verified || (sameName != null && sameName != user)) {
            return reply("003", null);
        }
        user.name = name;
        user.pwd = pwd;
        return reply("000", user);
    }

    private static User byName(String name) {
        for (User user : USERS_BY_ID.values()) {
            if (name.equals(user.name)) {
                return user;
            }
        }
        return null;
    }

    private static synchronized StubServer.Reply login(Map<String, String> form) {
        String name = form.get("name");
        String pwd = form.get("pwd");
        if (empty(name) || empty(pwd)) {
            return reply("002", null);
        }
        User user = byName(name);
        if (user == null || !pwd.equals(user.pwd)) {
            return reply("003", null);
        }
        return reply("000", user);
    }

    /** A code for changing the password, sent to the phone the user registered with. */
    private static synchronized StubServer.Reply modifyPwdCode(StubServer server, Map<String, String> form) throws IOException {
        User user = USERS_BY_ID.get(form.get("userId"));
        if (empty(form.get("phone"))) {
            return reply("003", null);
        }
        if (user == null || user.pwd == null || !form.get("phone").equals(user.phone)) {
            return reply("006", null);
        }
        user.code = newCode();
        server.appendLog("sms.log", user.phone + "\t" + user.code);
        return reply("000", user);
    }

    private static synchronized StubServer.Reply modifyPwd(Map<String, String> form) {
        String oldPwd = form.get("oldPwd");
        String newPwd = form.get("newPwd");
        if (empty(oldPwd) || empty(newPwd)) {
            return reply("001", null);
        }
        User user = USERS_BY_ID.get(form.get("userId"));
        if (user == null || !oldPwd.equals(user.pwd)) {
            return reply("003", null);
        }
        user.pwd = newPwd;
        return reply("000", user);
    }
}
