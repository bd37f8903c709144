/* Part of the stand-in for the app's API server (stubs/server; the real backend can't be had here). */
package com.ralsanex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Certified-house monitor, port self-check and the agent statistics, all computed from HouseStore: the
 * agent's houses and the operations recorded on them. The row operations (housetagset, refresh) are
 * HouseApi's paths; this class only reads what they change.
 */
class StatsApi {

    /** Certified houses an agent may keep at a time. */
    static final int RENZHENG_MAX = 20;

    static void install() {
        ApiServer.route("/api/v2/agent/rzflist.json", StatsApi::certifiedList);
        ApiServer.route("/api/v2/agent/rzfstat.json", StatsApi::certifiedStats);
        ApiServer.route("/api/v2/agent/protdete.json", StatsApi::portCheck);
        ApiServer.route("/api/v2/agent/agentrealstat.json", StatsApi::realStats);
        ApiServer.route("/api/v2/agent/agentstat.json", StatsApi::dayStats);
        ApiServer.route("/api/v2/agent/agentrefstat.json", StatsApi::timeShare);
        ApiServer.route("/api/v2/agent/refchart.html", StatsApi::timeSharePage);
    }

    /** The logged-in agent's certified houses, or null when the agent is not certified. */
    private static List<HouseStore.House> certified(JsonObject agent) {
        if (!agent.has("is_renzheng") || !"1".equals(agent.get("is_renzheng").getAsString())) {
            return null;
        }
        List<HouseStore.House> list = new ArrayList<HouseStore.House>();
        for (HouseStore.House h : HouseStore.ofAgent(agent.get("agent_id").getAsString())) {
            if ("1".equals(h.is_renzheng)) {
                list.add(h);
            }
        }
        return list;
    }

    static Object certifiedList(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        List<HouseStore.House> houses = certified(agent);
        if (houses == null) {
            return ApiServer.error("您还不是认证经纪人");
        }
        int count = r.getInt("count", 10), page = Math.max(1, r.getInt("page", 1));
        int left = HouseStore.refreshesLeft(agent.get("agent_id").getAsString());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * count; i < Math.min(houses.size(), page * count); i++) {
            HouseStore.House h = houses.get(i);
            Map<String, Object> m = HouseApi.row(h, left);
            m.put("shenhe_fail", h.shenhe_fail == null ? "" : h.shenhe_fail);
            m.put("online", h.onShelf() ? "在线 刷新于" + h.shuaxin_time : "已下架");
            rows.add(m);
        }
        Map<String, Object> answer = ApiServer.ok(rows);
        answer.put("total", houses.size());
        return answer;
    }

    static Object certifiedStats(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        List<HouseStore.House> houses = certified(agent);
        if (houses == null) {
            return ApiServer.error("您还不是认证经纪人");
        }
        String id = agent.get("agent_id").getAsString();
        int reviewing = 0, denied = 0, online = 0, plain = 0;
        for (HouseStore.House h : houses) {
            if ("2".equals(h.shenhe_status)) {
                denied++;
            } else if (!"1".equals(h.shenhe_status)) {
                reviewing++;
            } else if (h.onShelf()) {
                online++;
            }
        }
        for (HouseStore.House h : HouseStore.ofAgent(id)) {
            if (h.onShelf() && !"1".equals(h.is_renzheng)) {
                plain++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("renzheng_num", s(RENZHENG_MAX));
        m.put("renzheng_fabu", s(houses.size()));
        m.put("renzheng_no", s(Math.max(0, RENZHENG_MAX - houses.size())));
        m.put("fabu_p", percent(houses.size(), RENZHENG_MAX));
        m.put("no_shenhe", s(reviewing));
        m.put("no_renzheng", s(plain));
        m.put("deny", s(denied));
        m.put("online", s(online));
        m.put("renzheng_shuaxin", s(HouseStore.SHUAXIN_MAX));
        m.put("shuaxin", s(HouseStore.opsToday(id, "refresh")));
        m.put("no_shuaxin", s(HouseStore.refreshesLeft(id)));
        m.put("renzheng_p", percent(online, houses.size()));
        return ApiServer.ok(m);
    }

    /**
     * Port score of today, out of 100: the five cards are worth 20 each, in proportion to the share of its
     * count the agent uses (the counters of the house manager): refreshes of the day's quota, houses on shelf
     * of the shelf quota, quality houses of those on shelf, 新推 and 急售 houses of their quotas. A card used
     * in full is 达标; the level says how many are.
     */
    static Object portCheck(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        Map<String, Object> m = port(id, HouseStore.opsToday(id, "refresh"));
        m.put("date", HouseStore.now());
        m.put("xinzeng", s(HouseStore.opsToday(id, "publish")));
        return ApiServer.ok(m);
    }

    /** The score cards and total for the given number of refreshes and the agent's houses on shelf. */
    private static Map<String, Object> port(String id, int refreshed) {
        int shelf = 0, you = 0, xin = 0, ji = 0;
        for (HouseStore.House h : HouseStore.ofAgent(id)) {
            if (h.onShelf()) {
                shelf++;
                you += "0".equals(h.is_you) ? 0 : 1;
                xin += "0".equals(h.is_xin) ? 0 : 1;
                ji += "0".equals(h.is_ji) ? 0 : 1;
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int total = item(m, "shuaxin", "shuaxin", "shuaxin_total", "shuaxinlv", refreshed, HouseStore.SHUAXIN_MAX)
                + item(m, "fabu", "fabu_num", "fabu_total", "fabulv", shelf, HouseStore.SHANGJIA_MAX)
                + item(m, "youzhi", "youzhi_num", "youzhi_total", "youzhilv", you, shelf)
                + item(m, "xintui", "xintui_num", "xintui_total", "xintuilv", xin, HouseStore.XINTUI_MAX)
                + item(m, "jishou", "jishou_num", "jishou_total", "jishoulv", ji, HouseStore.JI_MAX);
        int passed = 0;
        for (String key : new String[] {"shuaxin", "fabu", "youzhi", "xintui", "jishou"}) {
            passed += "1".equals(m.get(key + "_status")) ? 1 : 0;
        }
        m.put("score_total", s(total));
        m.put("score_total_str", passed + "项达标");
        return m;
    }

    private static int item(Map<String, Object> m, String key, String numKey, String totalKey, String rateKey,
            int num, int of) {
        boolean pass = of > 0 && num >= of;
        int score = of == 0 ? 0 : (int) Math.round(20.0 * num / of);
        m.put(numKey, s(num));
        m.put(totalKey, s(of));
        m.put(rateKey, percent(num, of));
        m.put(key + "_score", s(score));
        m.put(key + "_score_total", "20");
        m.put(key + "_status", pass ? "1" : "0");
        return score;
    }

    static Object realStats(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        int all = 0, ji = 0, xin = 0, you = 0, denied = 0;
        for (HouseStore.House h : HouseStore.ofAgent(id)) {
            all++;
            ji += "0".equals(h.is_ji) ? 0 : 1;
            xin += "0".equals(h.is_xin) ? 0 : 1;
            you += "0".equals(h.is_you) ? 0 : 1;
            denied += "2".equals(h.shenhe_status) ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("time", r.get("time", String.valueOf(System.currentTimeMillis())));
        m.put("fangyuan_total", s(all));
        m.put("jishou_total", s(ji));
        m.put("xintui_total", s(xin));
        m.put("xinzeng_total", s(HouseStore.opsToday(id, "publish")));
        m.put("xiugai_total", s(HouseStore.opsToday(id, "edit")));
        m.put("shanchu_total", s(HouseStore.opsToday(id, "delete")));
        m.put("shuaxin_total", s(HouseStore.opsToday(id, "refresh")));
        m.put("sy_shuaxin_total", s(HouseStore.refreshesLeft(id)));
        m.put("youzhi_total", s(you));
        m.put("kaohe", port(id, HouseStore.opsToday(id, "refresh")).get("score_total_str"));
        m.put("pingbi", s(denied));
        return ApiServer.ok(m);
    }

    /** Operations of one kind the agent made on the day (yyyy-MM-dd). */
    private static int opsOn(String agentId, String day, String op) {
        int n = 0;
        for (HouseStore.Op o : HouseStore.ops()) {
            if (o.agent_id.equals(agentId) && o.op.equals(op) && day(o.time).equals(day)) {
                n++;
            }
        }
        return n;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** The day's record of both tabs: the houses that existed by the end of that day and the day's operations. */
    static Object dayStats(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        String date = r.get("date", day(System.currentTimeMillis()));
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return ApiServer.error("日期格式不正确");
        }
        int all = 0, shelf = 0, ji = 0, xin = 0, you = 0;
        for (HouseStore.House h : HouseStore.ofAgent(id)) {
            if (h.created != null && h.created.substring(0, 10).compareTo(date) <= 0) {
                all++;
                shelf += h.onShelf() ? 1 : 0;
                ji += "0".equals(h.is_ji) ? 0 : 1;
                xin += "0".equals(h.is_xin) ? 0 : 1;
                you += "0".equals(h.is_you) ? 0 : 1;
            }
        }
        int refreshed = opsOn(id, date, "refresh"), published = opsOn(id, date, "publish");
        Map<String, Object> richang = new LinkedHashMap<String, Object>();
        richang.put("date", date);
        richang.put("shangjia_total", s(shelf));
        richang.put("fangyuan_total", s(all));
        richang.put("jishou_total", s(ji));
        richang.put("xintui_total", s(xin));
        richang.put("youzhi_total", s(you));
        richang.put("shuaxin_total", s(refreshed));
        Map<String, Object> score = port(id, refreshed);
        richang.put("defen", score.get("score_total"));
        richang.put("kaoping", score.get("score_total_str"));
        // No clicks on houses are recorded by this stand-in.
        richang.put("dianji_total", "0");
        Map<String, Object> lianghua = new LinkedHashMap<String, Object>();
        lianghua.put("date", date);
        lianghua.put("xinzeng_total", s(published));
        lianghua.put("xinzeng_shoufang", s(published));
        lianghua.put("xinzeng_zufang", "0");
        lianghua.put("xiugai_total", s(opsOn(id, date, "edit")));
        lianghua.put("shanchu_total", s(opsOn(id, date, "delete")));
        lianghua.put("shuaxin_total", s(refreshed));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("richang", Collections.singletonList(richang));
        m.put("lianghua", Collections.singletonList(lianghua));
        return ApiServer.ok(m);
    }

    static Object timeShare(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String date = r.get("time", day(System.currentTimeMillis()));
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return ApiServer.error("日期格式不正确");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("url", r.host + "/api/v2/agent/refchart.html?date=" + date + "&agentid=" + r.get("agentid")
                + "&signature=" + r.get("signature"));
        return ApiServer.ok(m);
    }

    /** The refreshes of the day by hour, as a static page (the app's WebView runs no script). */
    static Object timeSharePage(ApiServer.Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        String date = r.get("date", "");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (agent == null) {
            html.append("<p>请先登录</p>");
        } else {
            int[] hours = new int[24];
            String id = agent.get("agent_id").getAsString();
            for (HouseStore.Op o : HouseStore.ops()) {
                if (o.agent_id.equals(id) && o.op.equals("refresh") && day(o.time).equals(date)) {
                    hours[Integer.parseInt(new SimpleDateFormat("H").format(new Date(o.time)))]++;
                }
            }
            int max = 1, sum = 0;
            for (int n : hours) {
                max = Math.max(max, n);
                sum += n;
            }
            html.append("<h3>").append(date).append(" 刷新 ").append(sum).append(" 次</h3><table>");
            for (int i = 0; i < 24; i++) {
                html.append("<tr><td>").append(String.format("%02d:00", i)).append("</td><td>")
                        .append("<div style=\"background:#1e6ec8;height:12px;width:").append(hours[i] * 200 / max)
                        .append("px\"></div></td><td>").append(hours[i]).append("</td></tr>");
            }
            html.append("</table>");
        }
        html.append("</body></html>");
        return new ApiServer.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String s(int n) {
        return String.valueOf(n);
    }

    private static String percent(int n, int of) {
        return (of == 0 ? 0 : Math.round(100.0 * n / of)) + "%";
    }
}
