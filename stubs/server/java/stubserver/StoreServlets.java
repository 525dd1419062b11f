/* Part of the stand-in server (see StubServer). */
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The servlets of the store: RotationImgServlet, ScriptServlet (pages and search), ScriptDetailServlet,
 * DownScriptServlet, LogsServlet. The scripts are those of data/store/scripts.json; lists and details
 * go out as Base64 of JSON, a download as the file's raw bytes, and each click log is appended to
 * click-logs.txt of the log folder.
 */
final class StoreServlets {

    static final int PAGE_SIZE = 2;

    /** One script of the index; icon and file are paths in the data folder. */
    static class Script {
        long id;
        String title;
        String date;
        String description;
        String icon;
        String file;
    }

    static void register(StubServer server) throws IOException {
        String json = new String(Files.readAllBytes(new File(server.mDataDir, "store/scripts.json").toPath()),
                StandardCharsets.UTF_8);
        List<Script> scripts = Arrays.asList(new Gson().fromJson(json, Script[].class));

        server.add("RotationImgServlet", form -> {
            List<String> imgUrls = new ArrayList<>();
            for (Script script : scripts) {
                imgUrls.add(server.fileUrl(script.icon));
            }
            return StubServer.base64Json(imgUrls);
        });
        server.add("ScriptServlet", form -> {
            String key = form.getOrDefault("scriptName", "").toLowerCase(Locale.ROOT);
            List<Script> found = new ArrayList<>();
            for (Script script : scripts) {
                if (script.title.toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(script);
                }
            }
            int page = Integer.parseInt(form.getOrDefault("page", "1"));
            int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, found.size());
            int to = Math.min(from + PAGE_SIZE, found.size());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Script script : found.subList(from, to)) {
                list.add(item(server, script));
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("hasMore", to < found.size() ? 1 : 0);
            reply.put("list", list);
            return StubServer.base64Json(reply);
        });
        server.add("ScriptDetailServlet", form -> {
            Script script = find(scripts, form.get("scriptid"));
            if (script == null) {
                return null;
            }
            Map<String, Object> detail = item(server, script);
            detail.put("detail", script.description);
            detail.put("fileUrl", server.fileUrl(script.file));
            return StubServer.base64Json(detail);
        });
        server.add("DownScriptServlet", form -> {
            Script script = find(scripts, form.get("scriptId"));
            return script == null ? null
                    : StubServer.bytes(Files.readAllBytes(new File(server.mDataDir, script.file).toPath()));
        });
        server.add("LogsServlet", form -> {
            StringBuilder line = new StringBuilder();
            for (String key : new String[]{"userId", "scriptId", "mark", "markInfo", "deviceNo", "mac"}) {
                line.append(key).append('=').append(form.get(key)).append('\t');
            }
            server.appendLog("click-logs.txt", line.toString().trim());
            return StubServer.text("success");
        });
    }

    private static Map<String, Object> item(StubServer server, Script script) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", script.id);
        item.put("title", script.title);
        item.put("imgUrl", server.fileUrl(script.icon));
        item.put("date", script.date);
        return item;
    }

    private static Script find(List<Script> scripts, String id) {
        for (Script script : scripts) {
            if (String.valueOf(script.id).equals(id)) {
                return script;
            }
        }
        return null;
    }
}
