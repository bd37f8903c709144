/* Part of the stand-in for the app's API server (stubs/server; the real backend can't be had here). */
package com.ralsanex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralsanex.stub.ApiServer.Request;
import com.ralsanex.stub.HouseStore.House;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * House publishing and house management of the logged-in agent (agentid + signature), on HouseStore:
 * community keyword search, house options, add/update, the management lists with their counters,
 * refresh/up/down/delete, the new/urgent/certified tags, search options and the house pictures.
 */
class HouseApi {

    static final int PAGE_SIZE = 10;
    static final String[] FIELDS = {"communityid", "communityname", "district", "block", "buildingarea", "saleprice",
            "model_room", "model_hall", "model_toilet", "floor", "total_floor", "complete", "housetitle", "house_desc",
            "propertype", "direction", "fitment"};

    static void install() {
        HouseStore.load();
        ApiServer.route("/api/v1/agentesf/keyword.json", HouseApi::keyword);
        ApiServer.route("/api/v1/agentesf/option.json", r -> ApiServer.ok(options()));
        ApiServer.route("/api/v1/agentesf/block.json", HouseApi::blocks);
        ApiServer.route("/api/v1/agentesf/addhouse.json", HouseApi::add);
        ApiServer.route("/api/v1/agentesf/updatehouse.json", HouseApi::update);
        ApiServer.route("/api/v1/agentesf/houseinfo.json", HouseApi::info);
        ApiServer.route("/api/v2/agent/managehouse_list.json", HouseApi::list);
        ApiServer.route("/api/v2/agent/managerhouse_info.json", HouseApi::counters);
        ApiServer.route("/api/v2/agent/house_option.json", HouseApi::searchOptions);
        ApiServer.route("/api/v2/agent/refresh.json", r -> batch(r, "refresh"));
        ApiServer.route("/api/v2/agent/delete.json", r -> batch(r, "delete"));
        ApiServer.route("/api/v2/agent/down.json", r -> batch(r, "down"));
        ApiServer.route("/api/v2/agent/up.json", r -> batch(r, "up"));
        ApiServer.route("/api/v2/agent/housetagset.json", HouseApi::tag);
        ApiServer.route("/api/v1/agentesf/upload_pic.json", HouseApi::upload);
        ApiServer.route("/api/v1/agentesf/house_pic.json", HouseApi::pictures);
        ApiServer.route("/api/v1/agentesf/pic.jpg", r -> {
            byte[] b = HouseStore.picture(r.get("n", ""));
            return b == null ? ApiServer.error("图片不存在") : new ApiServer.Raw("image/jpeg", b);
        });
    }

    static JsonObject options() {
        HouseStore.load();
        return HouseStore.options;
    }

    /** Communities of the city whose name holds the keyword. */
    static Object keyword(Request r) throws Exception {
        String word = r.get("keyword", "");
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (JsonElement e : ApiServer.data("communities.json").getAsJsonObject().getAsJsonArray("communities")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("city").getAsString().equals(r.get("city", "bj")) && c.get("title").getAsString().contains(word)
                    && found.size() < r.getInt("count", 20)) {
                found.add(map("communityid", c.get("id").getAsString(), "communityname", c.get("title").getAsString(),
                        "district", c.get("district").getAsString(), "block", c.get("block").getAsString()));
            }
        }
        return ApiServer.ok(found);
    }

    /** District name → [{block code: block name}] of the city. */
    static Object blocks(Request r) throws Exception {
        Map<String, List<Map<String, String>>> areas = new LinkedHashMap<String, List<Map<String, String>>>();
        for (JsonElement e : ApiServer.data("communities.json").getAsJsonObject().getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("city").getAsString().equals(r.get("city", "bj"))) {
                for (JsonElement d : e.getAsJsonObject().getAsJsonArray("districts")) {
                    List<Map<String, String>> plates = new ArrayList<Map<String, String>>();
                    for (JsonElement b : d.getAsJsonObject().getAsJsonArray("blocks")) {
                        plates.add(map(b.getAsJsonObject().get("code").getAsString(), b.getAsJsonObject().get("name").getAsString()));
                    }
                    areas.put(d.getAsJsonObject().get("name").getAsString(), plates);
                }
            }
        }
        if (areas.isEmpty()) {
            // this screen tells an error by its error_code
            Map<String, Object> e = ApiServer.error("该城市没有区域数据");
            e.put("error_code", 1);
            return e;
        }
        return ApiServer.ok(areas);
    }

    static String missing(Request r) {
        for (String f : FIELDS) {
            if (r.get(f, "").trim().isEmpty()) {
                return "缺少房源信息：" + f;
            }
        }
        return null;
    }

    static void fill(House h, Request r) {
        h.title = r.get("housetitle");
        h.communityid = r.get("communityid");
        h.communityname = r.get("communityname");
        h.district = r.get("district");
        h.block = r.get("block");
        h.buildingarea = r.get("buildingarea");
        h.saleprice = r.get("saleprice");
        h.model_room = r.get("model_room");
        h.model_hall = r.get("model_hall");
        h.model_toilet = r.get("model_toilet");
        h.floor = r.get("floor");
        h.total_floor = r.get("total_floor");
        h.complete = r.get("complete");
        h.house_desc = r.get("house_desc");
        h.propertype = r.get("propertype");
        h.direction = r.get("direction");
        h.fitment = r.get("fitment");
        h.housecode = r.get("housecode", "");
    }

    /** A new house of the agent, on shelf if the quota allows. */
    static Object add(Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        String miss = missing(r);
        if (miss != null) {
            return ApiServer.error(miss);
        }
        if (onShelf(id).size() >= HouseStore.SHANGJIA_MAX) {
            return ApiServer.error("上架房源已达上限");
        }
        House h = new House();
        fill(h, r);
        HouseStore.add(id, h);
        return ApiServer.ok(map("houseid", h.house_id));
    }

    /** The agent's house changed. */
    static Object update(Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        House h = HouseStore.find(id, r.get("houseid", ""));
        if (h == null) {
            return ApiServer.error("房源不存在");
        }
        String miss = missing(r);
        if (miss != null) {
            return ApiServer.error(miss);
        }
        synchronized (HouseStore.class) {
            fill(h, r);
        }
        HouseStore.record(id, h.house_id, "edit");
        return ApiServer.ok(map("houseid", h.house_id));
    }

    /** Every field as an object; option fields as {id: label}. */
    static Object info(Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        House h = agent == null ? null : HouseStore.find(agent.get("agent_id").getAsString(), r.get("houseid", ""));
        if (h == null) {
            return ApiServer.error(agent == null ? "请先登录" : "房源不存在");
        }
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        String[] values = {h.communityid, h.communityname, h.district, h.block, h.buildingarea, h.saleprice,
                h.model_room, h.model_hall, h.model_toilet, h.floor, h.total_floor, h.complete, h.title, h.house_desc};
        for (int i = 0; i < values.length; i++) {
            e.put(FIELDS[i], map(FIELDS[i], values[i]));
        }
        e.put("propertype", map(h.propertype, HouseStore.label("propertytype", h.propertype)));
        e.put("direction", map(h.direction, HouseStore.label("direction", h.direction)));
        e.put("fitment", map(h.fitment, HouseStore.label("fitment", h.fitment)));
        e.put("housecode", map("housecode", h.housecode));
        return ApiServer.ok(e);
    }

    static List<House> onShelf(String agentId) {
        List<House> list = new ArrayList<House>();
        for (House h : HouseStore.ofAgent(agentId)) {
            if (h.onShelf()) {
                list.add(h);
            }
        }
        return list;
    }

    static int flagged(String agentId, String flag) {
        int n = 0;
        for (House h : onShelf(agentId)) {
            if (!"0".equals("ji".equals(flag) ? h.is_ji : h.is_xin)) {
                n++;
            }
        }
        return n;
    }

    /** A page of the agent's houses of one status, filtered, searched and sorted. */
    static Object list(Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        String status = r.get("status", "1");
        List<House> match = new ArrayList<House>();
        for (House h : HouseStore.ofAgent(id)) {
            if (h.status.equals(status) && matches(h, r)) {
                match.add(h);
            }
        }
        String sort = r.get("sort", "0");
        if ("1".equals(sort)) {
            Collections.sort(match, (a, b) -> b.shuaxin_time.compareTo(a.shuaxin_time));
        } else if ("2".equals(sort)) {
            Collections.sort(match, Comparator.comparingDouble(h -> Double.parseDouble(h.saleprice)));
        }
        int page = Math.max(1, r.getInt("page", 1));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(match.size(), page * PAGE_SIZE); i++) {
            rows.add(row(match.get(i), HouseStore.refreshesLeft(id)));
        }
        Map<String, Object> answer = ApiServer.ok(rows);
        answer.put("total", match.size());
        return answer;
    }

    static boolean matches(House h, Request r) {
        String kw = r.get("keyword", "");
        String type = r.get("wuye_leixing", "0"), unit = r.get("unit", "0"), price = r.get("price", "0");
        String rooms = r.get("housetype", "0"), cond = r.get("chaxun_tiaojian", "0");
        double p = Double.parseDouble(h.saleprice);
        int n = Integer.parseInt(h.model_room);
        return (kw.isEmpty() || h.title.contains(kw) || h.communityname.contains(kw))
                && ("0".equals(type) || type.equals(h.propertype))
                && ("0".equals(unit) || unit.equals(h.communityid))
                && ("0".equals(price) || price.equals(p < 200 ? "1" : p < 500 ? "2" : p < 1000 ? "3" : "4"))
                && ("0".equals(rooms) || rooms.equals(String.valueOf(Math.min(n, 4))))
                && ("0".equals(cond) || !"0".equals(cond.equals("1") ? h.is_ji : cond.equals("2") ? h.is_xin
                        : cond.equals("3") ? h.is_renzheng : h.is_you));
    }

    static Map<String, Object> row(House h, int refreshesLeft) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("house_id", h.house_id);
        m.put("title", h.title);
        m.put("type", "sale");
        m.put("is_you", h.is_you);
        m.put("is_ji", h.is_ji);
        m.put("is_xin", h.is_xin);
        m.put("is_renzheng", h.is_renzheng);
        m.put("unit_name", h.communityname);
        m.put("housetype", h.model_room + "室" + h.model_hall + "厅");
        m.put("area", h.buildingarea + "㎡");
        m.put("price", h.saleprice + "万");
        m.put("shenhe_status", h.shenhe_status);
        m.put("online", h.onShelf() ? "1" : "0");
        m.put("shuaxin", refreshesLeft);
        m.put("shuaxin_time", h.shuaxin_time);
        m.put("shenhe_fail", "");
        m.put("up_down", h.status);
        return m;
    }

    /** The eight counters, and the list types (下架 first) and sorts. */
    static Object counters(Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        int on = onShelf(id).size(), xin = flagged(id, "xin"), ji = flagged(id, "ji");
        int shua = HouseStore.opsToday(id, "refresh");
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("shangjia_num", String.valueOf(on));
        e.put("shangjia_shengyu", String.valueOf(HouseStore.SHANGJIA_MAX - on));
        e.put("xintui_num", String.valueOf(xin));
        e.put("xintui_shengyu", String.valueOf(HouseStore.XINTUI_MAX - xin));
        e.put("ji_num", String.valueOf(ji));
        e.put("ji_shengyu", String.valueOf(HouseStore.JI_MAX - ji));
        e.put("shua_num", String.valueOf(shua));
        e.put("shuaxin_shengyu", String.valueOf(HouseStore.refreshesLeft(id)));
        e.put("status", map("2", "下架房源", "1", "上架房源"));
        e.put("sort", map("0", "默认排序", "1", "按刷新时间", "2", "按价格"));
        return ApiServer.ok(e);
    }

    /** The filter groups of the search screen for one list (index 0 = no filter). */
    static Object searchOptions(Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        List<Map<String, String>> types = new ArrayList<Map<String, String>>(), units = new ArrayList<Map<String, String>>();
        types.add(map("0", "不限"));
        for (JsonElement e : options().getAsJsonArray("propertytype")) {
            for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
                types.add(map(p.getKey(), p.getValue().getAsString()));
            }
        }
        units.add(map("0", "不限"));
        for (House h : HouseStore.ofAgent(agent.get("agent_id").getAsString())) {
            if (h.status.equals(r.get("status", "1")) && !units.contains(map(h.communityid, h.communityname))) {
                units.add(map(h.communityid, h.communityname));
            }
        }
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("wuye_leixing", types);
        e.put("unit", units);
        e.put("price", pairs("0", "不限", "1", "200万以下", "2", "200-500万", "3", "500-1000万", "4", "1000万以上"));
        e.put("housetype", pairs("0", "不限", "1", "一室", "2", "二室", "3", "三室", "4", "四室及以上"));
        e.put("sort", pairs("0", "默认排序", "1", "按刷新时间", "2", "按价格"));
        e.put("chaxun_tiaojian", pairs("0", "不限", "1", "急售", "2", "新推", "3", "认证", "4", "优质"));
        return ApiServer.ok(e);
    }

    /** Refresh/delete/down/up of one house or of several ("12|34"), all or none. */
    static Object batch(Request r, String op) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        List<House> houses = new ArrayList<House>();
        for (String hid : Arrays.asList(r.get("houseid", "").split("\\|"))) {
            House h = HouseStore.find(id, hid.trim());
            if (h == null) {
                return result(0, "房源不存在");
            }
            houses.add(h);
        }
        synchronized (HouseStore.class) {
            for (House h : houses) {
                if (("refresh".equals(op) || "down".equals(op)) && !h.onShelf()) {
                    return result(0, "下架房源不能" + ("refresh".equals(op) ? "刷新" : "下架"));
                }
                if ("up".equals(op) && h.onShelf()) {
                    return result(0, "房源已上架");
                }
            }
            if ("refresh".equals(op) && HouseStore.refreshesLeft(id) < houses.size()) {
                return result(0, "今日刷新次数不足，剩余" + HouseStore.refreshesLeft(id) + "次");
            }
            if ("up".equals(op) && onShelf(id).size() + houses.size() > HouseStore.SHANGJIA_MAX) {
                return result(0, "上架房源已达上限");
            }
            for (House h : houses) {
                if ("refresh".equals(op)) {
                    h.shuaxin_time = HouseStore.now();
                } else if ("delete".equals(op)) {
                    HouseStore.remove(h);
                } else {
                    h.status = "up".equals(op) ? "1" : "2";
                }
                HouseStore.record(id, h.house_id, op);
            }
        }
        return result(1, "");
    }

    /** Tag 1 急售, 2 新推, 3 认证; set 1 on, 2 off; 急售/新推 within their quotas, 认证 for certified agents. */
    static Object tag(Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        String id = agent.get("agent_id").getAsString();
        House h = HouseStore.find(id, r.get("houseid", ""));
        if (h == null) {
            return result(0, "房源不存在");
        }
        String tag = r.get("tag", ""), on = "1".equals(r.get("set")) ? "1" : "0";
        synchronized (HouseStore.class) {
            if (!h.onShelf()) {
                return result(0, "下架房源不能设置");
            }
            if ("1".equals(on) && "1".equals(tag) && "0".equals(h.is_ji) && flagged(id, "ji") >= HouseStore.JI_MAX) {
                return result(0, "急售房源已达上限");
            }
            if ("1".equals(on) && "2".equals(tag) && "0".equals(h.is_xin) && flagged(id, "xin") >= HouseStore.XINTUI_MAX) {
                return result(0, "新推房源已达上限");
            }
            if ("1".equals(on) && "3".equals(tag) && !"1".equals(agent.get("is_renzheng").getAsString())) {
                return result(0, "您还不是认证经纪人，不能申请认证");
            }
            if ("1".equals(tag)) {
                h.is_ji = on;
            } else if ("2".equals(tag)) {
                h.is_xin = on;
            } else if ("3".equals(tag)) {
                h.is_renzheng = on;
            } else {
                return result(0, "未知的操作");
            }
        }
        return result(1, "");
    }

    /** A picture of the house (multipart: houseid, type 1 户型 / 2 室内, pic), kept and served back. */
    static Object upload(Request r) {
        byte[] pic = multipart(r);
        JsonObject agent = ApiServer.agentOf(r);
        if (agent == null) {
            return ApiServer.error("请先登录");
        }
        House h = HouseStore.find(agent.get("agent_id").getAsString(), r.get("houseid", ""));
        if (h == null) {
            return ApiServer.error("房源不存在");
        }
        if (pic == null || pic.length == 0) {
            return ApiServer.error("没有收到图片");
        }
        String type = r.get("type", "2");
        synchronized (HouseStore.class) {
            if (!"1".equals(type) && h.shinei.size() >= 10) {
                return ApiServer.error("室内图最多10张");
            }
            String url = "http://" + r.host + "/api/v1/agentesf/pic.jpg?n=" + HouseStore.storePicture(pic);
            if ("1".equals(type)) {
                h.huxing = url;
            } else {
                h.shinei.add(url);
            }
            return ApiServer.ok(map("type", "1".equals(type) ? "1" : "2", "url", url));
        }
    }

    /** The pictures of the agent's house: {"huxing": url or "", "shinei": [url, …]}. */
    static Object pictures(Request r) {
        JsonObject agent = ApiServer.agentOf(r);
        House h = agent == null ? null : HouseStore.find(agent.get("agent_id").getAsString(), r.get("houseid", ""));
        if (h == null) {
            return ApiServer.error(agent == null ? "请先登录" : "房源不存在");
        }
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        synchronized (HouseStore.class) {
            e.put("huxing", h.huxing);
            e.put("shinei", new ArrayList<String>(h.shinei));
        }
        return ApiServer.ok(e);
    }

    /** Reads a multipart body: text parts into r.params, returns the bytes of the file part (or null). */
    static byte[] multipart(Request r) {
        int b = r.contentType.indexOf("boundary=");
        if (!r.contentType.startsWith("multipart/") || b < 0) {
            return null;
        }
        String boundary = "--" + r.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (int start = body.indexOf(boundary); start >= 0; ) {
            int next = body.indexOf(boundary, start + boundary.length());
            if (next < 0) {
                break;
            }
            String part = body.substring(start + boundary.length(), next);
            int head = part.indexOf("\r\n\r\n");
            if (head > 0) {
                String headers = part.substring(0, head);
                String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                int n = headers.indexOf("name=\"");
                String name = n < 0 ? "" : headers.substring(n + 6, headers.indexOf('"', n + 6));
                if (headers.contains("filename=")) {
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    r.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        return file;
    }

    static Map<String, Object> result(int status, String reason) {
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("status", status);
        e.put("reason", reason);
        return ApiServer.ok(e);
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Map<String, String>> pairs(String... kv) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            list.add(map(kv[i], kv[i + 1]));
        }
        return list;
    }
}
