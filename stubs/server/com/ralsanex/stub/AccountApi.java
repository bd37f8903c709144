/* Part of the stand-in for the app's API server (stubs/server; the real backend can't be had here). */
package com.ralsanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Account paths: login, the agent's profile and avatar, the registration phone of a city, and the
 * device/usage records the app gathers (gather/add.json).
 */
class AccountApi {

    /** Every record posted to gather/add.json, in arrival order. */
    static final List<Map<String, String>> gathered = new ArrayList<Map<String, String>>();

    static void install() {
        ApiServer.route("/api/v2/agent/login.json", AccountApi::login);
        ApiServer.route("/api/v2/agent/agentinfo.json", AccountApi::agentInfo);
        ApiServer.route("/api/v2/agent/avatar.png", AccountApi::avatar);
        ApiServer.route("/api/v2/agent/register_tel.json", AccountApi::registerTel);
        ApiServer.route("/api/gather/add.json", AccountApi::gather);
    }

    /** Checks user name and password against the stored agents; answers the User fields. */
    static Object login(ApiServer.Request r) {
        String username = r.get("username", "");
        JsonObject agent = null;
        for (JsonObject a : ApiServer.agents.values()) {
            if (a.get("username").getAsString().equals(username)) {
                agent = a;
            }
        }
        if (agent == null) {
            return ApiServer.error("用户名不存在");
        }
        if (!agent.get("password").getAsString().equals(r.get("password"))) {
            return ApiServer.error("密码错误");
        }
        return ApiServer.ok(user(agent));
    }

    /** The login answer: the stored figures, with the remaining counts and the rates worked out from them. */
    static JsonObject user(JsonObject agent) {
        JsonObject u = new JsonObject();
        for (Map.Entry<String, JsonElement> e : agent.entrySet()) {
            if (!e.getKey().equals("password") && !e.getKey().equals("username") && !e.getKey().equals("info")) {
                u.add(e.getKey(), e.getValue());
            }
        }
        usage(u, "putong_fabu", "putong_zongshu");
        usage(u, "putong_shuaxin", "putong_shuaxin_zongshu");
        usage(u, "renzheng_fabu", "renzheng_zongshu");
        usage(u, "renzheng_shuaxin", "renzheng_shuaxin_zongshu");
        return u;
    }

    /** used/total → <used>_shengyu (what is left, typed like <used>) and <used>_p (the share used, as "NN%"). */
    private static void usage(JsonObject u, String used, String total) {
        int n = u.get(used).getAsInt();
        int all = u.get(total).getAsInt();
        if (u.getAsJsonPrimitive(used).isNumber()) {
            u.addProperty(used + "_shengyu", all - n);
        } else {
            u.addProperty(used + "_shengyu", String.valueOf(all - n));
        }
        u.addProperty(used + "_p", (all == 0 ? 0 : n * 100 / all) + "%");
    }

    /** The signed-in agent's profile; the avatar is served by avatar.png on the host the call came to. */
    static Object agentInfo(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        JsonObject info = agent.getAsJsonObject("info");
        JsonObject entry = new JsonObject();
        entry.addProperty("name", agent.get("name").getAsString());
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            if (!e.getKey().equals("unit")) {
                entry.add(e.getKey(), e.getValue());
            }
        }
        JsonArray units = new JsonArray();
        for (JsonElement name : info.getAsJsonArray("unit")) {
            JsonObject unit = new JsonObject();
            unit.add("unit_name", name);
            units.add(unit);
        }
        entry.add("unit", units);
        entry.addProperty("unit_total", String.valueOf(units.size()));
        JsonObject pic = new JsonObject();
        pic.addProperty("id", 1);
        pic.addProperty("renzheng_pic", "http://" + r.host + "/api/v2/agent/avatar.png?id=" + agent.get("agent_id").getAsString());
        pic.addProperty("renzheng_name", "头像");
        pic.addProperty("status", "1");
        JsonArray pics = new JsonArray();
        pics.add(pic);
        entry.add("pic", pics);
        return ApiServer.ok(entry);
    }

    /** A 120×120 PNG: a disc in a colour of the agent's own, for the profile page. */
    static Object avatar(ApiServer.Request r) throws Exception {
        JsonObject agent = ApiServer.agents.get(r.get("id", ""));
        if (agent == null) {
            return ApiServer.error("无此经纪人");
        }
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((agent.get("agent_id").getAsInt() % 12) / 12f, 0.5f, 0.9f)));
        g.fillOval(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new ApiServer.Raw("image/png", out.toByteArray());
    }

    /** The registration phone of the city the call names (cities.json); cities without one are not open yet. */
    static Object registerTel(ApiServer.Request r) throws Exception {
        String city = r.get("city", "bj");
        for (JsonElement c : (JsonArray) ApiServer.data("cities.json")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("code").getAsString().equalsIgnoreCase(city) && o.has("register_tel")) {
                JsonObject entry = new JsonObject();
                entry.add("tel", o.get("register_tel"));
                return ApiServer.ok(entry);
            }
        }
        return ApiServer.error("该城市暂未开通经纪人注册");
    }

    /** Stores one gathered record (device data at start, or a login); a record must name its table. */
    static Object gather(ApiServer.Request r) {
        if (r.get("table") == null) {
            return ApiServer.error("缺少table");
        }
        synchronized (gathered) {
            gathered.add(new LinkedHashMap<String, String>(r.params));
            return ApiServer.ok(gathered.size());
        }
    }
}
