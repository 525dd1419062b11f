/* Part of the stand-in server (see StubServer). */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The servlets of updates and the licence call: UpgradeScriptServlet, AisApkServlet, TapRcServlet,
 * ApkAmountServlet, CdkeyActivationServlet. The latest versions are in data/updates/versions.properties.
 */
final class UpdateServlets {

    /** The package of the store app that AisApkServlet offers. */
    private static final String AIS_APP = "com.ais.app";
    /** The key the app decrypts the licence reply with (GetDatelineTimeUtils). */
    private static final String LICENCE_REPLY_KEY = "YOUR_AES_KEY_16B";

    static void register(StubServer server) {
        server.add("UpgradeScriptServlet", form -> StubServer.text(upgrade(server, form.get("pageName"), form.get("version"))));
        server.add("AisApkServlet", form -> StubServer.text(empty(form.get("verNo")) ? "verNo is null"
                : offer(server, AIS_APP, form.get("verNo"), false)));
        server.add("TapRcServlet", form -> tapRc(server, form.get("pageName"), form.get("version")));
        server.add("ApkAmountServlet", form -> {
            if (empty(form.get("packageName")) || empty(form.get("deviceNo"))) {
                return StubServer.text("001");
            }
            server.appendLog("apk_amount.log", form.get("packageName") + "\t" + form.get("version") + "\t"
                    + form.get("deviceNo") + "\t" + form.get("mac") + "\t" + form.get("topPackageName"));
            return StubServer.text("000");
        });
        server.add("CdkeyActivationServlet", UpdateServlets::licence);
    }

    /** "<url>;<what is new>;<type>" when a newer version is known, else the fixed reply that says why not. */
    private static String upgrade(StubServer server, String pageName, String version) throws IOException {
        if (empty(version)) {
            return "verNo is null";
        }
        if (empty(pageName)) {
            return "client is null";
        }
        return offer(server, pageName, version, true);
    }

    private static String offer(StubServer server, String pageName, String version, boolean withType) throws IOException {
        String entry = versions(server).getProperty(pageName);
        if (entry == null) {
            return "scriptid object is not!";
        }
        String[] parts = entry.split(";");
        if (compare(parts[0], version) <= 0) {
            return "script is new!";
        }
        String reply = server.fileUrl("updates/" + parts[1]) + ";" + parts[2];
        return withType ? reply + ";" + parts[3] : reply;
    }

    /** A Regist_Return: 000 with the rc file's URL in des when it differs from the md5 sent, 003 when it is the same, 002 when there is none. */
    private static StubServer.Reply tapRc(StubServer server, String pageName, String md5) throws IOException {
        Map<String, String> reply = new HashMap<>();
        File rc = empty(pageName) ? null : new File(server.mDataDir, "updates/" + new File(pageName).getName() + ".rc");
        if (rc == null) {
            reply.put("code", "001");
        } else if (!rc.isFile()) {
            reply.put("code", "002");
        } else if (md5(Files.readAllBytes(rc.toPath())).equalsIgnoreCase(md5 == null ? "" : md5)) {
            reply.put("code", "003");
        } else {
            reply.put("code", "000");
            reply.put("des", server.fileUrl("updates/" + rc.getName()));
        }
        return StubServer.base64Json(reply);
    }

    /**
     * The licence call always refuses: 001 when the key, device number or mac is missing, else 006 (the
     * stand-in holds no valid key). The reply is Base64 of the hex AES cipher text of {"code": ...}.
     */
    private static StubServer.Reply licence(Map<String, String> form) throws IOException {
        boolean complete = !empty(form.get("cdKey ")) && !empty(form.get("deviceNo")) && !empty(form.get("mac"));
        String json = "{\"code\":\"" + (complete ? "006" : "001") + "\"}";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(LICENCE_REPLY_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String hex = hex(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
            return StubServer.text(java.util.Base64.getEncoder().encodeToString(hex.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static Properties versions(StubServer server) throws IOException {
        Properties versions = new Properties();
        try (Reader in = Files.newBufferedReader(new File(server.mDataDir, "updates/versions.properties").toPath(),
                StandardCharsets.UTF_8)) {
            versions.load(in);
        }
        return versions;
    }

    /** Compares dotted version names part by part, numbers as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String md5(byte[] bytes) throws IOException {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
