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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Second-hand paths: the filter options of a city, its communities (filtered, sorted, paged), a community's detail
 * and houses on sale, a house's detail, and the pictures they name. Communities and their districts/blocks come from
 * stubs/data/communities.json; the houses on sale are those of stubs/data/esf_houses.json plus the agents' houses on
 * shelf in HouseStore; counts, average prices and the agents' trade records are worked out from them.
 */
class SecondHandApi {

    static final int PAGE = 10;
    static final String PIC = "http://m.api.example/api/v2/esf/pic.png?id=";

    /** One house for sale (or sold, when sold is set), whatever store it comes from. */
    static class Sale {
        String id, title, roomtype, direction, floor, pptype, desc, pichx, sold, complete;
        JsonObject community;
        double area;
        int price;
        List<String> pics = new ArrayList<String>();
        String agentId, agentName, mobile, company, agentPic;

        int unitPrice() {
            return (int) Math.round(price * 10000 / area);
        }

        /** The area as stored, with a unit: 56 → "56㎡", 76.5 → "76.5㎡". */
        String areaText() {
            return (area == Math.rint(area) ? String.valueOf((long) area) : String.valueOf(area)) + "㎡";
        }
    }

    static JsonObject seed;

    static void install() {
        ApiServer.route("/api/v2/esf/community_option.json", SecondHandApi::options);
        ApiServer.route("/api/v2/esf/community_list.json", SecondHandApi::communities);
        ApiServer.route("/api/v2/esf/community_info.json", SecondHandApi::community);
        ApiServer.route("/api/v1/esf/house_unit.json", SecondHandApi::houses);
        ApiServer.route("/api/v2/esf/house_info.json", SecondHandApi::house);
        ApiServer.route("/api/v1/esf/house_info.json", SecondHandApi::house);
        ApiServer.route("/api/v2/esf/pic.png", SecondHandApi::pic);
    }

    static synchronized JsonObject seed() throws Exception {
        if (seed == null) {
            seed = ApiServer.data("communities.json").getAsJsonObject();
        }
        return seed;
    }

    static JsonObject communityById(String id) throws Exception {
        for (JsonElement e : seed().getAsJsonArray("communities")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every house of both stores, sold ones included. */
    static List<Sale> sales() throws Exception {
        List<Sale> list = new ArrayList<Sale>();
        for (JsonElement e : (JsonArray) ApiServer.data("esf_houses.json")) {
            JsonObject o = e.getAsJsonObject();
            Sale s = new Sale();
            s.id = o.get("id").getAsString();
            s.community = communityById(o.get("community").getAsString());
            s.title = o.get("title").getAsString();
            s.roomtype = o.get("roomtype").getAsString();
            s.area = o.get("area").getAsDouble();
            s.price = o.get("price").getAsInt();
            s.direction = o.get("direction").getAsString();
            s.floor = o.get("floor").getAsString();
            s.pptype = o.get("pptype").getAsString();
            s.desc = o.get("desc").getAsString();
            s.complete = (o.has("complete") ? o : s.community).get("complete").getAsString();
            for (int i = 1; i <= o.get("pics").getAsInt(); i++) {
                s.pics.add(PIC + s.id + "&n=" + i);
            }
            s.pichx = PIC + s.id + "&n=hx";
            s.sold = o.has("sold") ? o.get("sold").getAsString() : null;
            if (o.has("agent_id")) {
                agent(s, o.get("agent_id").getAsString());
            } else {
                JsonObject a = o.getAsJsonObject("agent");
                s.agentName = a.get("name").getAsString();
                s.mobile = a.get("mobile").getAsString();
                s.company = a.get("company").getAsString();
                s.agentId = s.mobile;
                s.agentPic = PIC + "a" + s.mobile;
            }
            list.add(s);
        }
        for (HouseStore.House h : HouseStore.all()) {
            JsonObject c = communityById(h.communityid);
            if (!h.onShelf() || c == null) {
                continue;
            }
            Sale s = new Sale();
            s.id = h.house_id;
            s.community = c;
            s.title = h.title;
            s.roomtype = h.model_room + "室" + h.model_hall + "厅";
            s.area = Double.parseDouble(h.buildingarea);
            s.price = (int) Math.round(Double.parseDouble(h.saleprice));
            s.direction = HouseStore.label("direction", h.direction);
            s.floor = h.floor + "/" + h.total_floor;
            s.pptype = HouseStore.label("propertytype", h.propertype);
            s.desc = h.house_desc;
            s.complete = h.complete;
            s.pics.addAll(h.shinei);
            if (s.pics.isEmpty()) {
                s.pics.add(PIC + s.id + "&n=1");
            }
            s.pichx = h.huxing.isEmpty() ? PIC + s.id + "&n=hx" : h.huxing;
            agent(s, h.agent_id);
            list.add(s);
        }
        return list;
    }

    /** The agent's name, phone and company from agents.json (left empty for an agent it lacks). */
    static void agent(Sale s, String agentId) {
        JsonObject a = ApiServer.agents.get(agentId);
        s.agentId = agentId;
        JsonObject info = a == null || !a.has("info") ? new JsonObject() : a.getAsJsonObject("info");
        s.agentName = a == null || !a.has("name") ? "" : a.get("name").getAsString();
        s.mobile = a == null || !a.has("tel") ? "" : a.get("tel").getAsString();
        s.company = info.has("company") ? info.get("company").getAsString() : "";
        s.agentPic = "http://m.api.example/api/v2/agent/avatar.png?id=" + agentId;
    }

    static List<Sale> onSale(List<Sale> all, String communityId) {
        List<Sale> list = new ArrayList<Sale>();
        for (Sale s : all) {
            if (s.sold == null && s.community.get("id").getAsString().equals(communityId)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Average unit price of the houses on sale; the seed's reference price when none is on sale. */
    static int avgPrice(JsonObject c, List<Sale> onSale) {
        if (onSale.isEmpty()) {
            return c.get("avgprice").getAsInt();
        }
        long sum = 0;
        for (Sale s : onSale) {
            sum += s.unitPrice();
        }
        return (int) (sum / onSale.size());
    }

    static JsonObject pair(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static JsonObject city(String city) throws Exception {
        for (JsonElement e : seed().getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("city").getAsString().equals(city)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Districts (each with its blocks), price ranges (元/㎡) and orders of the city. */
    static Object options(ApiServer.Request r) throws Exception {
        JsonArray districts = new JsonArray();
        for (String[] d : new String[][] {{"0", "不限"}, {"nearby", "附近"}}) {
            JsonObject o = new JsonObject();
            o.add("district", pair(d[0], d[1]));
            o.add("area", new JsonArray());
            districts.add(o);
        }
        JsonObject city = city(r.get("city", "bj"));
        if (city != null) {
            for (JsonElement e : city.getAsJsonArray("districts")) {
                JsonObject d = e.getAsJsonObject();
                JsonArray area = new JsonArray();
                area.add(pair(d.get("code").getAsString(), "不限"));
                for (JsonElement b : d.getAsJsonArray("blocks")) {
                    area.add(pair(b.getAsJsonObject().get("code").getAsString(), b.getAsJsonObject().get("name").getAsString()));
                }
                JsonObject o = new JsonObject();
                o.add("district", pair(d.get("code").getAsString(), d.get("name").getAsString()));
                o.add("area", area);
                districts.add(o);
            }
        }
        JsonArray price = new JsonArray();
        price.add(pair("0", "不限"));
        price.add(pair("0,50000", "5万以下"));
        price.add(pair("50000,70000", "5-7万"));
        price.add(pair("70000,90000", "7-9万"));
        price.add(pair("90000,0", "9万以上"));
        JsonArray order = new JsonArray();
        order.add(pair("0", "默认排序"));
        order.add(pair("price_down", "均价从高到低"));
        order.add(pair("price_up", "均价从低到高"));
        order.add(pair("hcount_down", "房源从多到少"));
        JsonObject entry = new JsonObject();
        entry.add("district", districts);
        entry.add("pricerange", price);
        entry.add("order", order);
        return ApiServer.ok(entry);
    }

    /** Metres between two points given as lng/lat. */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** Whether the community lies in the district or block whose code the filter names ("0" for all). */
    static boolean inPlace(JsonObject c, JsonObject city, String code) {
        if (code.equals("0")) {
            return true;
        }
        for (JsonElement e : city.getAsJsonArray("districts")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("code").getAsString().equals(code)) {
                return d.get("name").getAsString().equals(c.get("district").getAsString());
            }
            for (JsonElement b : d.getAsJsonArray("blocks")) {
                if (b.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return d.get("name").getAsString().equals(c.get("district").getAsString())
                            && b.getAsJsonObject().get("name").getAsString().equals(c.get("block").getAsString());
                }
            }
        }
        return false;
    }

    /** The communities of the city, filtered by district/block (or nearby: 3 km around x,y, else the caller's
     * coordx,coordy), price and order; total is the item count. */
    static Object communities(ApiServer.Request r) throws Exception {
        JsonObject city = city(r.get("city", "bj"));
        if (city == null) {
            return ApiServer.error("该城市暂未开通二手房");
        }
        String district = r.get("district", "0");
        String[] range = r.get("price", "0").split(",");
        double min = number(range[0]), max = range.length > 1 ? number(range[1]) : 0;
        double meX = number(r.get("coordx")), meY = number(r.get("coordy"));
        double nearX = number(r.get("x", r.get("coordx"))), nearY = number(r.get("y", r.get("coordy")));
        if (district.equals("nearby") && (Double.isNaN(nearX) || Double.isNaN(nearY))) {
            return ApiServer.error("无法获取当前位置");
        }
        List<Sale> all = sales();
        final Map<JsonObject, Object[]> rows = new LinkedHashMap<JsonObject, Object[]>();
        for (JsonElement e : seed().getAsJsonArray("communities")) {
            JsonObject c = e.getAsJsonObject();
            double x = c.get("x").getAsDouble(), y = c.get("y").getAsDouble();
            if (!c.get("city").getAsString().equals(city.get("city").getAsString())) {
                continue;
            }
            if (district.equals("nearby") ? distance(nearX, nearY, x, y) > 3000 : !inPlace(c, city, district)) {
                continue;
            }
            List<Sale> sale = onSale(all, c.get("id").getAsString());
            int avg = avgPrice(c, sale);
            if (avg < min || max > 0 && avg >= max) {
                continue;
            }
            double dist = Double.isNaN(meX) || Double.isNaN(meY) ? -1 : distance(meX, meY, x, y);
            rows.put(c, new Object[] {avg, sale.size(), dist});
        }
        List<JsonObject> list = new ArrayList<JsonObject>(rows.keySet());
        String order = r.get("order", "0");
        if (district.equals("nearby")) {
            list.sort(Comparator.comparingDouble(c -> (Double) rows.get(c)[2]));
        }
        if (order.startsWith("price_")) {
            list.sort(Comparator.comparingInt(c -> (Integer) rows.get(c)[0]));
        } else if (order.equals("hcount_down")) {
            list.sort(Comparator.comparingInt(c -> -(Integer) rows.get(c)[1]));
        }
        if (order.equals("price_down")) {
            java.util.Collections.reverse(list);
        }
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray entry = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
            JsonObject c = list.get(i);
            Object[] row = rows.get(c);
            double trend = c.get("trend").getAsDouble(), dist = (Double) row[2];
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("title", c.get("title"));
            o.addProperty("pic", PIC + "c" + c.get("id").getAsString());
            o.add("district", c.get("district"));
            o.add("block", c.get("block"));
            o.addProperty("price", row[0] + "元/㎡");
            o.addProperty("rate", trend < 0 ? "↓" : "↑");
            o.addProperty("percent", Math.abs(trend) + "%");
            o.addProperty("distance", dist < 0 ? "" : dist < 1000 ? Math.round(dist) + "米" : String.format("%.1f公里", dist / 1000));
            o.addProperty("hcount", (Integer) row[1]);
            o.addProperty("rentcount", 0);
            o.add("subway", c.get("subway"));
            o.add("school", c.get("school"));
            o.add("x", c.get("x"));
            o.add("y", c.get("y"));
            entry.add(o);
        }
        Map<String, Object> answer = ApiServer.ok(entry);
        answer.put("total", list.size());
        return answer;
    }

    /** A community's figures, every agent with a house there and their trade records, and three of its houses on
     * sale. */
    static Object community(ApiServer.Request r) throws Exception {
        JsonObject c = communityById(r.get("unitid", ""));
        if (c == null) {
            return ApiServer.error("没有找到该小区");
        }
        String id = c.get("id").getAsString();
        List<Sale> all = sales();
        List<Sale> sale = onSale(all, id);
        JsonObject entry = new JsonObject();
        entry.add("title", c.get("title"));
        entry.addProperty("avgprice", avgPrice(c, sale) + "元/㎡");
        entry.add("address", c.get("address"));
        entry.add("block", c.get("block"));
        entry.add("district", c.get("district"));
        entry.addProperty("housecount", String.valueOf(sale.size()));
        entry.add("issubway", c.get("subway"));
        Map<String, List<Sale>> agents = new LinkedHashMap<String, List<Sale>>();
        for (Sale s : all) {
            if (s.community.get("id").getAsString().equals(id)) {
                agents.put(s.agentId, new ArrayList<Sale>());
            }
        }
        for (Sale s : all) {
            if (s.sold != null && agents.containsKey(s.agentId)) {
                agents.get(s.agentId).add(s);
            }
        }
        List<String> ids = new ArrayList<String>(agents.keySet());
        ids.sort(Comparator.comparingInt(a -> -agents.get(a).size()));
        JsonArray agentArray = new JsonArray();
        for (String a : ids) {
            Sale any = null;
            for (Sale s : all) {
                if (s.agentId.equals(a)) {
                    any = s;
                }
            }
            List<Sale> sold = agents.get(a);
            sold.sort(Comparator.comparing(s -> s.sold));
            Sale last = sold.isEmpty() ? null : sold.get(sold.size() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("company", any.company);
            o.addProperty("agent_name", any.agentName);
            o.addProperty("mobile", any.mobile);
            o.addProperty("tradecount", String.valueOf(sold.size()));
            o.addProperty("agent_pic", any.agentPic);
            o.addProperty("agent_id", a);
            o.addProperty("ext_number1", "");
            o.addProperty("ext_number2", "");
            o.addProperty("tradearea", last == null ? "暂无" : last.areaText());
            o.addProperty("tradeprice", last == null ? "" : last.price + "万");
            agentArray.add(o);
        }
        entry.add("agent", agentArray);
        JsonObject mogu = new JsonObject();
        mogu.addProperty("mogu_price", c.get("avgprice").getAsString() + "元/㎡");
        mogu.addProperty("mogu_rent_price", c.get("rentprice").getAsString() + "元/月");
        entry.add("mogu", mogu);
        JsonArray houses = new JsonArray();
        for (Sale s : sale.subList(0, Math.min(3, sale.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("house_id", s.id);
            o.addProperty("house_pic", s.pics.get(0));
            o.addProperty("roomtype", s.roomtype);
            o.addProperty("house_title", s.title);
            o.addProperty("house_price", s.price + "万");
            o.addProperty("buildingarea", s.areaText());
            houses.add(o);
        }
        entry.add("house", houses);
        entry.add("x", c.get("x"));
        entry.add("y", c.get("y"));
        return ApiServer.ok(entry);
    }

    /** A community's houses on sale, sorted by the order asked for; total is the page count. */
    static Object houses(ApiServer.Request r) throws Exception {
        if (communityById(r.get("unitid", "")) == null) {
            return ApiServer.error("没有找到该小区");
        }
        List<Sale> list = onSale(sales(), r.get("unitid"));
        String order = r.get("order", "");
        Comparator<Sale> by = order.startsWith("price_") ? Comparator.comparingInt(s -> s.price)
                : order.startsWith("unitprice_") ? Comparator.comparingInt(Sale::unitPrice)
                : order.startsWith("area_") ? Comparator.comparingDouble(s -> s.area) : null;
        if (by != null) {
            list.sort(order.endsWith("_down") ? by.reversed() : by);
        }
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray entry = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
            Sale s = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("pic", s.pics.get(0));
            o.addProperty("title", s.title);
            o.addProperty("direction", s.direction);
            o.addProperty("price", s.price + "万");
            o.addProperty("unitprice", s.unitPrice() + "元/㎡");
            o.addProperty("roomtype", s.roomtype);
            o.addProperty("area", s.areaText());
            entry.add(o);
        }
        Map<String, Object> answer = ApiServer.ok(entry);
        answer.put("total", (list.size() + PAGE - 1) / PAGE);
        return answer;
    }

    /** One house with its pictures, agent, figures, community and surroundings. */
    static Object house(ApiServer.Request r) throws Exception {
        Sale s = null;
        for (Sale one : sales()) {
            if (one.id.equals(r.get("houseid"))) {
                s = one;
            }
        }
        if (s == null) {
            return ApiServer.error("该房源不存在或已下架");
        }
        JsonObject c = s.community, around = c.getAsJsonObject("around");
        JsonObject e = new JsonObject();
        JsonArray pics = new JsonArray();
        for (String p : s.pics) {
            pics.add(new com.google.gson.JsonPrimitive(p));
        }
        e.add("pics", pics);
        e.addProperty("mobile", s.mobile);
        e.addProperty("agent", s.agentName);
        e.addProperty("conpany", s.company);
        e.addProperty("picagent", s.agentPic);
        e.addProperty("price", s.price + "万");
        e.addProperty("unitprice", s.unitPrice() + "元/㎡");
        e.addProperty("title", s.title);
        e.addProperty("area", s.areaText());
        e.addProperty("roomtype", s.roomtype);
        e.addProperty("floor", s.floor);
        e.addProperty("direction", s.direction);
        e.addProperty("pptype", s.pptype);
        e.addProperty("desc", s.desc);
        e.addProperty("pichx", s.pichx);
        e.add("unit_name", c.get("title"));
        e.add("district", c.get("district"));
        e.add("block", c.get("block"));
        e.addProperty("complete", s.complete);
        for (String k : new String[] {"shop", "hospital", "school", "traffic", "subway"}) {
            e.add(k, around.get(k));
        }
        e.add("x", c.get("x"));
        e.add("y", c.get("y"));
        e.add("address", c.get("address"));
        return ApiServer.ok(e);
    }

    /** A plain picture in a colour of its own for every picture address the answers above hand out. */
    static Object pic(ApiServer.Request r) throws Exception {
        String key = r.get("id", "") + r.get("n", "");
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.4f, 0.85f)));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new ApiServer.Raw("image/png", out.toByteArray());
    }
}
