/* Part of the stand-in for the app's API server (stubs/server; the real backend can't be had here). */
package com.ralsanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shell paths: the message centre (msglink.json and the page it names, a page per message), the agent's reminder
 * settings (bound.json), message polling (poll.json: each stored message is delivered once), the recommended apps,
 * the update check with its download, the city list and the city nearest to a position (geocity.json).
 * Messages come from stubs/data/messages.json, apps from apps.json, the newest version from version.json,
 * cities with their coordinates from cities.json.
 */
class ShellApi {

    /** The stored messages, in order; each a messages.json record plus "delivered". */
    static final List<JsonObject> messages = new ArrayList<JsonObject>();
    /** Reminder settings by agent_id: allowtime ("H:00-H:00" or "no"), platform, uuid. */
    static final Map<String, Map<String, String>> settings = new HashMap<String, Map<String, String>>();

    static void install() throws IOException {
        for (JsonElement m : (JsonArray) ApiServer.data("messages.json")) {
            JsonObject o = m.getAsJsonObject();
            o.addProperty("delivered", false);
            messages.add(o);
        }
        ApiServer.route("/api/v2/agent/msglink.json", ShellApi::msgLink);
        ApiServer.route("/agent/msg/list", ShellApi::msgList);
        ApiServer.route("/agent/msg/detail", ShellApi::msgDetail);
        ApiServer.route("/api/v2/agent/bound.json", ShellApi::bound);
        ApiServer.route("/api/v2/agent/poll.json", ShellApi::poll);
        ApiServer.route("/notifier/apps/agent_platform", r -> ApiServer.ok(ApiServer.data("apps.json")));
        ApiServer.route("/notifier/version/app", ShellApi::version);
        String apk = ((JsonObject) ApiServer.data("version.json")).get("apk").getAsString();
        ApiServer.route("/notifier/download/" + apk, r -> new ApiServer.Raw("application/vnd.android.package-archive",
                ("stand-in package " + apk).getBytes(StandardCharsets.UTF_8)));
        ApiServer.route("/api/v1/agentesf/citylist.json", ShellApi::cityList);
        ApiServer.route("/api/v1/city/geocity.json", ShellApi::geoCity);
    }

    /** The address (without scheme) of the signed-in agent's message page. */
    static Object msgLink(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("url", r.host + "/agent/msg/list?agentid=" + r.get("agentid") + "&signature=" + r.get("signature"));
        return ApiServer.ok(entry);
    }

    /** The message page: the agent's reminder window and every message of the agent, newest first. */
    static Object msgList(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return page("消息中心", "<p>请先登录</p>");
        }
        String id = agent.get("agent_id").getAsString();
        StringBuilder body = new StringBuilder();
        Map<String, String> s = settings.get(id);
        String allow = s == null ? null : s.get("allowtime");
        body.append("<p class=\"allowtime\">提醒时段：").append(allow == null ? "未设置" : allow.equals("no") ? "已关闭" : allow).append("</p><ul>");
        int n = 0;
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject m = messages.get(i);
                if (m.get("agent_id").getAsString().equals(id)) {
                    body.append("<li><a href=\"").append(link(r, m)).append("\">").append(esc(m.get("title").getAsString()))
                            .append("</a> <small>").append(m.get("time").getAsString()).append("</small></li>");
                    n++;
                }
            }
        }
        body.append("</ul>");
        return page("消息中心", n == 0 ? body + "<p>暂无消息</p>" : body.toString());
    }

    /** One message in full. */
    static Object msgDetail(ApiServer.Request r) {
        synchronized (messages) {
            for (JsonObject m : messages) {
                if (m.get("id").getAsString().equals(r.get("id", ""))) {
                    return page(m.get("title").getAsString(), "<p>" + m.get("time").getAsString() + "</p><p>"
                            + esc(m.get("content").getAsString()) + "</p>");
                }
            }
        }
        return page("消息中心", "<p>该消息不存在</p>");
    }

    /**
     * Stores the agent's reminder window: allowtime "no" (reminders off) or "H:00-H:00" with the start hour
     * before the end hour. Answered at the top level: status 1, or -1 with the reason.
     */
    static Object bound(ApiServer.Request r) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        JsonObject agent = ApiServer.agentOf(r);
        String allow = r.get("allowtime", "");
        String reason = null;
        if (agent == null) {
            reason = "请先登录";
        } else if (!allow.equals("no")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):00-(\\d{1,2}):00").matcher(allow);
            if (!m.matches() || Integer.parseInt(m.group(2)) > 24) {
                reason = "提醒时段格式有误";
            } else if (Integer.parseInt(m.group(1)) >= Integer.parseInt(m.group(2))) {
                reason = "结束时间需晚于开始时间";
            }
        }
        if (reason != null) {
            answer.put("status", -1);
            answer.put("reason", reason);
            return answer;
        }
        Map<String, String> s = new HashMap<String, String>();
        s.put("allowtime", allow);
        s.put("platform", r.get("platform", ""));
        s.put("uuid", r.get("uuid", ""));
        synchronized (settings) {
            settings.put(agent.get("agent_id").getAsString(), s);
        }
        answer.put("status", 1);
        answer.put("reason", "设置成功");
        return answer;
    }

    /**
     * The agent's messages not delivered yet (then marked delivered); none while the agent has reminders off.
     * The agent is the agentid the poll names: the receiver adds it unsigned (after a boot nobody is signed in).
     */
    static Object poll(ApiServer.Request r) {
        JsonObject agent = ApiServer.agents.get(r.get("agentid", ""));
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        Map<String, String> s = settings.get(id);
        List<Map<String, String>> entry = new ArrayList<Map<String, String>>();
        if (s == null || !"no".equals(s.get("allowtime"))) {
            synchronized (messages) {
                for (JsonObject m : messages) {
                    if (m.get("agent_id").getAsString().equals(id) && !m.get("delivered").getAsBoolean()) {
                        m.addProperty("delivered", true);
                        Map<String, String> item = new LinkedHashMap<String, String>();
                        item.put("title", m.get("title").getAsString());
                        item.put("link", link(r, m));
                        entry.add(item);
                    }
                }
            }
        }
        Map<String, Object> answer = ApiServer.ok(entry);
        answer.put("totel", entry.size());
        return answer;
    }

    /** The newest version (version.json): app_url its package, served on the host the check came to; web_url the website. */
    static Object version(ApiServer.Request r) throws Exception {
        JsonObject v = (JsonObject) ApiServer.data("version.json");
        String apk = "https://" + r.host + "/notifier/download/" + v.get("apk").getAsString();
        Map<String, String> android = new LinkedHashMap<String, String>();
        android.put("app_url", apk);
        android.put("latest_version", v.get("latest_version").getAsString());
        android.put("website", v.get("website").getAsString());
        android.put("web_url", v.get("website").getAsString());
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("android", android);
        return answer;
    }

    /** Every city of cities.json as {code: name}. */
    static Object cityList(ApiServer.Request r) throws Exception {
        JsonArray entry = new JsonArray();
        for (JsonElement c : (JsonArray) ApiServer.data("cities.json")) {
            JsonObject item = new JsonObject();
            item.add(c.getAsJsonObject().get("code").getAsString(), c.getAsJsonObject().get("name"));
            entry.add(item);
        }
        return ApiServer.ok(entry);
    }

    /** The city of cities.json nearest to lat/lng (great-circle distance to its centre). */
    static Object geoCity(ApiServer.Request r) throws Exception {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.get("lat"));
            lng = Double.parseDouble(r.get("lng"));
        } catch (Exception e) {
            return ApiServer.error("无效的坐标");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement c : (JsonArray) ApiServer.data("cities.json")) {
            JsonObject o = c.getAsJsonObject();
            double d = distance(lat, lng, o.get("y").getAsDouble(), o.get("x").getAsDouble());
            if (d < best) {
                best = d;
                nearest = o;
            }
        }
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("city_cn", nearest.get("name").getAsString());
        entry.put("city_en", nearest.get("code").getAsString());
        return ApiServer.ok(entry);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    static String link(ApiServer.Request r, JsonObject m) {
        return "http://" + r.host + "/agent/msg/detail?id=" + m.get("id").getAsString();
    }

    static Object page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new ApiServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
