/* Part of the stand-in for the app's API server (stubs/server; the real backend can't be had here). */
package com.ralsanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Price-assessment paths (v1_cricxf/*, v1_cricesf/*, options.json): search by keyword and city or around a point,
 * cities, city/district price analysis, community reports, roads/buildings/rooms and house reports, all computed
 * from stubs/data/communities.json (communities, districts), cities.json, esf_houses.json (houses on sale) and
 * stubs/data/assessment.json (roads, buildings, units, developers, incomes). A room's price is the
 * community's reference price corrected for floor, orientation and size, times its area. The SMS code of
 * phone verification is kept here and written to the server log instead of being sent.
 */
class AssessmentApi {

    static final String API = "/api/";
    static final String PIC = "http://m.api.example/api/v2/esf/pic.png?id=c";
    static final String TREND = "http://m.realty.example/api/v1_cricxf/trend.png?";
    static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    static final SecureRandom random = new SecureRandom();

    static void install() {
        ApiServer.route(API + "v1_cricxf/search.json", AssessmentApi::search);
        ApiServer.route(API + "v1_cricxf/options.json", AssessmentApi::options);
        ApiServer.route(API + "v1_cricxf/city.json", AssessmentApi::cities);
        ApiServer.route(API + "v1_cricxf/city_info.json", AssessmentApi::cityInfo);
        ApiServer.route(API + "v1_cricxf/trend.png", AssessmentApi::trend);
        ApiServer.route(API + "v1_cricxf/code.json", AssessmentApi::code);
        ApiServer.route(API + "v1_cricxf/checkcode.json", AssessmentApi::checkCode);
        ApiServer.route(API + "v1_cricesf/community.json", AssessmentApi::community);
        ApiServer.route(API + "v1_cricesf/building.json", AssessmentApi::buildings);
        ApiServer.route(API + "v1_cricesf/room_list.json", AssessmentApi::rooms);
        ApiServer.route(API + "v1_cricesf/report.json", AssessmentApi::report);
        ApiServer.route(API + "v1_cricesf/wuye.json", AssessmentApi::wuye);
        ApiServer.route(API + "v1_cricesf/description.json", AssessmentApi::description);
    }

    // ------------------------------------------------------------------ seed data

    static JsonArray communities() throws Exception {
        return ApiServer.data("communities.json").getAsJsonObject().getAsJsonArray("communities");
    }

    static List<JsonObject> inCity(String city, String district) throws Exception {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : communities()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("city").getAsString().equals(city) && (district == null || district.equals(c.get("district").getAsString()))) {
                list.add(c);
            }
        }
        return list;
    }

    static JsonObject community(String id) throws Exception {
        for (JsonElement e : communities()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The assessment data of a community (developer, roads), or an empty object. */
    static JsonObject extra(JsonObject c) throws Exception {
        JsonObject all = ApiServer.data("assessment.json").getAsJsonObject().getAsJsonObject("communities");
        JsonObject x = all.getAsJsonObject(c.get("id").getAsString());
        return x == null ? new JsonObject() : x;
    }

    static JsonObject cityExtra(String city) throws Exception {
        JsonObject x = ApiServer.data("assessment.json").getAsJsonObject().getAsJsonObject("cities").getAsJsonObject(city);
        return x == null ? new JsonObject() : x;
    }

    static String cityName(String code) throws Exception {
        for (JsonElement e : (JsonArray) ApiServer.data("cities.json")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return code;
    }

    static int price(JsonObject c) {
        return c.get("avgprice").getAsInt();
    }

    static double trendOf(JsonObject c) {
        return c.get("trend").getAsDouble();
    }

    /** Unit prices (元/㎡) of the community's houses still on sale in esf_houses.json. */
    static List<Integer> listings(JsonObject c) throws Exception {
        List<Integer> list = new ArrayList<Integer>();
        for (JsonElement e : (JsonArray) ApiServer.data("esf_houses.json")) {
            JsonObject h = e.getAsJsonObject();
            if (!h.has("sold") && h.get("community").getAsString().equals(c.get("id").getAsString())) {
                list.add((int) Math.round(h.get("price").getAsDouble() * 10000 / h.get("area").getAsDouble()));
            }
        }
        return list;
    }

    /** Listing average: the houses on sale, or the reference price moved by the month's trend when none is. */
    static int biddingPrice(JsonObject c) throws Exception {
        List<Integer> list = listings(c);
        long sum = 0;
        for (int p : list) {
            sum += p;
        }
        return list.isEmpty() ? round(price(c) * (1 + trendOf(c) / 100), 100) : (int) (sum / list.size());
    }

    static int average(List<JsonObject> list, String key) {
        long sum = 0;
        for (JsonObject c : list) {
            sum += c.get(key).getAsInt();
        }
        return list.isEmpty() ? 0 : (int) (sum / list.size());
    }

    static int round(double v, int step) {
        return (int) (Math.round(v / step) * step);
    }

    static String percent(double v) {
        return String.format("%+.1f%%", v);
    }

    static String yuan(int v) {
        return v + "元/㎡";
    }

    // ------------------------------------------------------------------ search, options, cities

    /** Communities of the city: keyword, area, price range, order; with type=map, those within distance of x/y. */
    static Object search(ApiServer.Request r) throws Exception {
        String keyword = r.get("keyword", ""), local = r.get("local", "all"), range = r.get("price", "all");
        String category = r.get("category", "0");
        final double x = number(r.get("x")), y = number(r.get("y"));
        boolean around = "map".equals(r.get("type")) && !Double.isNaN(x) && !Double.isNaN(y);
        double distance = r.getInt("distance", 3000);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : inCity(r.get("city", "bj"), null)) {
            String text = c.get("title").getAsString() + c.get("address").getAsString() + c.get("district").getAsString()
                    + c.get("block").getAsString();
            boolean place = "all".equals(local) || local.equals(c.get("district").getAsString()) || local.equals(c.get("block").getAsString());
            if (text.contains(keyword) && place && inRange(price(c), range) && ("0".equals(category) || "all".equals(category) || "2".equals(category))
                    && (!around || metres(x, y, c) <= distance)) {
                found.add(c);
            }
        }
        String sort = r.get("sort", "all");
        if (around || sort.startsWith("price")) {
            final int sign = "price_desc".equals(sort) ? -1 : 1;
            final boolean byDistance = around;
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return byDistance ? Double.compare(metres(x, y, a), metres(x, y, b)) : sign * (price(a) - price(b));
                }
            });
        }
        int size = Math.max(1, r.getInt("pagesize", 10)), from = (Math.max(1, r.getInt("page", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (JsonObject c : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("unit_id", c.get("id").getAsString());
            o.add("name", c.get("title"));
            o.addProperty("main_pic", PIC + c.get("id").getAsString());
            o.add("address", c.get("address"));
            o.addProperty("open_time", c.get("complete").getAsString() + "年");
            o.addProperty("price", yuan(price(c)));
            o.addProperty("bidding_price", yuan(biddingPrice(c)));
            o.addProperty("ejscore", rating(c)[0]);
            o.addProperty("is_open", "1");
            o.addProperty("category", "2");
            o.addProperty("x", c.get("x").getAsString());
            o.addProperty("y", c.get("y").getAsString());
            list.add(o);
        }
        JsonObject count = new JsonObject();
        count.addProperty("total", found.size());
        JsonObject entry = new JsonObject();
        entry.add("list", list);
        entry.add("count", count);
        return ApiServer.ok(entry);
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** Metres from lng x / lat y to the community. */
    static double metres(double x, double y, JsonObject c) {
        double lat1 = Math.toRadians(y), lat2 = Math.toRadians(c.get("y").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(c.get("x").getAsDouble() - x);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }

    /** range "low-high" in 元/㎡ (high 0 = open), or "all". */
    static boolean inRange(int price, String range) {
        String[] p = range.split("-");
        if (p.length != 2) {
            return true;
        }
        int high = (int) number(p[1]);
        return price >= number(p[0]) && (high == 0 || price < high);
    }

    static JsonObject dict(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** The list filters of a city: category, price ranges, orders and the districts, each with its blocks. */
    static Object options(ApiServer.Request r) throws Exception {
        JsonObject entry = new JsonObject();
        JsonArray category = new JsonArray(), price = new JsonArray(), sort = new JsonArray(), local = new JsonArray();
        category.add(dict("不限", "all"));
        category.add(dict("二手房", "2"));
        price.add(dict("不限", "all"));
        price.add(dict("5万以下", "0-50000"));
        price.add(dict("5-8万", "50000-80000"));
        price.add(dict("8万以上", "80000-0"));
        sort.add(dict("默认排序", "all"));
        sort.add(dict("均价从低到高", "price_asc"));
        sort.add(dict("均价从高到低", "price_desc"));
        for (JsonElement e : ApiServer.data("communities.json").getAsJsonObject().getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("city").getAsString().equals(r.get("city", "bj"))) {
                for (JsonElement d : e.getAsJsonObject().getAsJsonArray("districts")) {
                    JsonArray blocks = new JsonArray();
                    blocks.add(dict("不限", "all"));
                    for (JsonElement b : d.getAsJsonObject().getAsJsonArray("blocks")) {
                        String name = b.getAsJsonObject().get("name").getAsString();
                        blocks.add(dict(name, name));
                    }
                    JsonObject o = new JsonObject();
                    o.add("name", d.getAsJsonObject().get("name"));
                    o.add("district", blocks);
                    local.add(o);
                }
            }
        }
        entry.add("category", category);
        entry.add("price", price);
        entry.add("sort", sort);
        entry.add("local", local);
        return ApiServer.ok(entry);
    }

    /** The cities with their centres (city=all), or the one the call names. */
    static Object cities(ApiServer.Request r) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement e : (JsonArray) ApiServer.data("cities.json")) {
            JsonObject c = e.getAsJsonObject();
            if ("all".equals(r.get("city", "all")) || c.get("code").getAsString().equals(r.get("city"))) {
                JsonObject o = new JsonObject();
                o.add("city_code", c.get("code"));
                o.add("city_name", c.get("name"));
                o.add("x", c.get("x"));
                o.add("y", c.get("y"));
                list.add(o);
            }
        }
        JsonObject entry = new JsonObject();
        entry.add("city", list);
        return ApiServer.ok(entry);
    }

    /** Price analysis of a city, or of one of its districts (region): averages over its communities and houses on sale. */
    static Object cityInfo(ApiServer.Request r) throws Exception {
        String city = r.get("city", "bj"), region = r.get("region");
        List<JsonObject> all = inCity(city, null), list = inCity(city, region);
        JsonObject extra = cityExtra(city);
        JsonObject e = new JsonObject();
        e.addProperty("city_code", city);
        e.addProperty("name", region == null ? cityName(city) : region);
        JsonArray regions = new JsonArray();
        JsonObject whole = new JsonObject();
        whole.addProperty("city_code", "all");
        whole.addProperty("region_name", "全市");
        regions.add(whole);
        Map<String, Boolean> seen = new LinkedHashMap<String, Boolean>();
        for (JsonObject c : all) {
            if (seen.put(c.get("district").getAsString(), true) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("city_code", city);
                o.add("region_name", c.get("district"));
                regions.add(o);
            }
        }
        e.add("region_list", regions);
        if (list.isEmpty()) {
            e.addProperty("price", "暂无数据");
            e.addProperty("price_ratio", "");
            e.addProperty("desc", "暂无该地区的房价数据。");
            return ApiServer.ok(e);
        }
        int avg = average(list, "avgprice"), rent = average(list, "rentprice");
        double trend = 0;
        JsonObject high = list.get(0), low = list.get(0);
        int onSale = 0;
        for (JsonObject c : list) {
            trend += trendOf(c) / list.size();
            high = price(c) > price(high) ? c : high;
            low = price(c) < price(low) ? c : low;
            onSale += listings(c).size();
        }
        e.addProperty("price", "均价" + yuan(avg));
        e.addProperty("price_ratio", "环比" + percent(trend));
        e.addProperty("desc", e.get("name").getAsString() + "共有" + list.size() + "个小区，均价" + yuan(avg) + "，较上月" + percent(trend)
                + "。最高为" + high.get("title").getAsString() + "（" + yuan(price(high)) + "），最低为" + low.get("title").getAsString()
                + "（" + yuan(price(low)) + "）。");
        e.addProperty("price_list_url", TREND + "city=" + city + (region == null ? "" : "&region=" + URLEncoder.encode(region, "UTF-8")));
        e.addProperty("ejindex", String.format("%.1f", 100.0 * avg / average(all, "avgprice")));
        e.addProperty("eszzgpl", onSale + "套");
        JsonObject sales = extra.has("newhome_sales") ? extra.getAsJsonObject("newhome_sales") : new JsonObject();
        int newSales = 0;
        for (Map.Entry<String, JsonElement> s : sales.entrySet()) {
            newSales += region == null || region.equals(s.getKey()) ? s.getValue().getAsInt() : 0;
        }
        e.addProperty("yesfzzxslb", onSale == 0 ? "暂无" : String.format("%.2f", (double) newSales / onSale));
        e.addProperty("csfjsrb", extra.has("income") ? String.format("%.1f", avg * 90.0 / extra.get("income").getAsInt()) : "暂无");
        e.addProperty("csfjzjb", String.format("%.0f", avg * 80.0 / rent));
        return ApiServer.ok(e);
    }

    /** A 300×150 line chart of the last 12 months' price, worked back from the average and its monthly trend. */
    static Object trend(ApiServer.Request r) throws Exception {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (r.get("id") != null) {
            JsonObject c = community(r.get("id"));
            if (c != null) {
                list.add(c);
            }
        } else {
            list = inCity(r.get("city", "bj"), r.get("region"));
        }
        double avg = average(list, "avgprice"), trend = 0;
        for (JsonObject c : list) {
            trend += trendOf(c) / list.size();
        }
        BufferedImage img = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 150);
        g.setColor(Color.GRAY);
        g.drawLine(20, 130, 290, 130);
        g.drawLine(20, 10, 20, 130);
        g.setColor(new Color(0x1E6EC8));
        g.setStroke(new BasicStroke(2));
        double[] p = new double[12];
        for (int i = 0; i < 12; i++) {
            p[i] = avg / Math.pow(1 + trend / 100, 11 - i);
        }
        double min = Math.min(p[0], p[11]), span = Math.max(1, Math.abs(p[11] - p[0]));
        for (int i = 1; i < 12; i++) {
            g.drawLine(20 + (i - 1) * 24, 120 - (int) ((p[i - 1] - min) / span * 100), 20 + i * 24, 120 - (int) ((p[i] - min) / span * 100));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new ApiServer.Raw("image/png", out.toByteArray());
    }

    // ------------------------------------------------------------------ phone verification

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Makes a 6-digit code for the phone, keeps it and writes it to the log in place of an SMS. */
    static Object code(ApiServer.Request r) {
        String phone = r.get("phone");
        if (!isMobile(phone)) {
            return ApiServer.ok(answer("1", "手机号码格式错误"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        ApiServer.log("SMS to " + phone + ": code " + code);
        return ApiServer.ok(answer("0", "验证码已发送"));
    }

    /** "6" when the code is the one last sent to the phone (it is used up then). */
    static Object checkCode(ApiServer.Request r) {
        String phone = r.get("phone"), sent = phone == null ? null : codes.get(phone);
        if (sent == null) {
            return ApiServer.ok(answer("4", "请先获取验证码"));
        }
        if (!sent.equals(r.get("code"))) {
            return ApiServer.ok(answer("5", "验证码错误"));
        }
        codes.remove(phone);
        return ApiServer.ok(answer("6", "验证成功"));
    }

    static JsonObject answer(String error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    // ------------------------------------------------------------------ community report, roads, rooms

    /** Three-way rating from transport, schools and age: {grade, reading}. */
    static String[] rating(JsonObject c) {
        int score = 60 + 15 * c.get("subway").getAsInt() + 15 * c.get("school").getAsInt() + (c.get("complete").getAsInt() >= 2005 ? 10 : 0);
        String grade = score >= 90 ? "A" : score >= 75 ? "B" : "C";
        return new String[] {grade, "综合得分" + score + "分：" + (c.get("subway").getAsInt() == 1 ? "临近地铁" : "无地铁")
                + "，" + (c.get("school").getAsInt() == 1 ? "有学区" : "无学区") + "，" + c.get("complete").getAsString() + "年建成"};
    }

    /** The texts a community report and a property description share. */
    static JsonObject factors(JsonObject c) throws Exception {
        List<JsonObject> city = inCity(c.get("city").getAsString(), null), district = inCity(c.get("city").getAsString(), c.get("district").getAsString());
        List<JsonObject> block = new ArrayList<JsonObject>();
        for (JsonObject o : district) {
            if (o.get("block").equals(c.get("block"))) {
                block.add(o);
            }
        }
        JsonObject x = extra(c), around = c.getAsJsonObject("around"), e = new JsonObject();
        int price = price(c), bidding = biddingPrice(c), rent = c.get("rentprice").getAsInt();
        String blockName = c.get("block").getAsString(), districtName = c.get("district").getAsString();
        e.add("name", c.get("title"));
        e.add("address", c.get("address"));
        e.addProperty("market_factor", "本小区参考售价" + yuan(price) + "，较上月" + percent(trendOf(c)));
        e.addProperty("market_list_price", yuan(bidding));
        e.addProperty("market_sale_compare", "挂牌价较参考售价" + percent(100.0 * bidding / price - 100));
        JsonObject ce = cityExtra(c.get("city").getAsString());
        e.addProperty("market_income_ratio", ce.has("income") ? String.format("%.1f", price * 90.0 / ce.get("income").getAsInt()) : "暂无");
        e.addProperty("market_rant_compare", "租金较" + districtName + "均值" + percent(100.0 * rent / average(district, "rentprice") - 100));
        e.addProperty("project_factor", c.get("complete").getAsString() + "年建成，" + (c.get("subway").getAsInt() == 1 ? "临近地铁" : "距地铁较远"));
        e.addProperty("project_feature", around.get("subway").getAsString() + "；" + around.get("traffic").getAsString());
        e.addProperty("project_plate_compare", "较" + blockName + "板块均价" + percent(100.0 * price / average(block, "avgprice") - 100));
        e.addProperty("project_price_compare", "较全市均价" + percent(100.0 * price / average(city, "avgprice") - 100));
        e.addProperty("project_ershoufang_compare", "较" + districtName + "二手房均价" + percent(100.0 * price / average(district, "avgprice") - 100));
        e.addProperty("project_rant_up_compare", "月租金" + rent + "元，较" + blockName + "板块" + percent(100.0 * rent / average(block, "rentprice") - 100));
        e.addProperty("district_location", cityName(c.get("city").getAsString()) + districtName + "区" + blockName + "板块");
        e.addProperty("district_factor", "商业：" + around.get("shop").getAsString() + "；医院：" + around.get("hospital").getAsString()
                + "；学校：" + around.get("school").getAsString());
        e.addProperty("district_ershoufang_quhualv", listings(c).size() + "套在售");
        e.addProperty("district_rant_compare", districtName + "平均月租金" + average(district, "rentprice") + "元");
        e.addProperty("company_factor", x.has("developer") ? x.get("developer").getAsString() : "暂无");
        e.addProperty("company_zhsl", x.has("strength") ? x.get("strength").getAsString() : "暂无");
        return e;
    }

    static Object community(ApiServer.Request r) throws Exception {
        JsonObject c = community(r.get("id", ""));
        if (c == null) {
            return ApiServer.error("没有找到该小区");
        }
        JsonObject e = factors(c), x = extra(c);
        String[] rating = rating(c);
        e.addProperty("id", c.get("id").getAsString());
        e.addProperty("rating", rating[0]);
        e.addProperty("rating_str", rating[1]);
        e.addProperty("price", yuan(price(c)));
        e.addProperty("bidding_price", yuan(biddingPrice(c)));
        e.addProperty("rent", c.get("rentprice").getAsString() + "元/月");
        e.addProperty("is_data", x.has("roads") ? "1" : "0");
        e.add("compare_block", c.get("block"));
        e.addProperty("developer_name", e.get("company_factor").getAsString());
        return ApiServer.ok(e);
    }

    static JsonObject roads(String communityId) throws Exception {
        JsonObject c = community(communityId == null ? "" : communityId);
        JsonObject x = c == null ? null : extra(c);
        return x == null || !x.has("roads") ? new JsonObject() : x.getAsJsonObject("roads");
    }

    /** The roads of a community, and the buildings of the road named (address) or of its first road. */
    static Object buildings(ApiServer.Request r) throws Exception {
        JsonObject roads = roads(r.get("uuid"));
        JsonArray addresses = new JsonArray(), blocks = new JsonArray();
        for (Map.Entry<String, JsonElement> road : roads.entrySet()) {
            addresses.add(new JsonPrimitive(road.getKey()));
        }
        String road = r.get("address", addresses.size() > 0 ? addresses.get(0).getAsString() : "");
        if (roads.has(road)) {
            for (JsonElement b : roads.getAsJsonArray(road)) {
                JsonObject o = new JsonObject();
                o.add("blockid", b.getAsJsonObject().get("blockid"));
                o.add("name", b.getAsJsonObject().get("name"));
                blocks.add(o);
            }
        }
        JsonObject entry = new JsonObject();
        entry.add("blocks", blocks);
        entry.add("addresses", addresses);
        return ApiServer.ok(entry);
    }

    static JsonObject building(JsonObject roads, String road, String blockId) {
        if (roads.has(road)) {
            for (JsonElement b : roads.getAsJsonArray(road)) {
                if (b.getAsJsonObject().get("blockid").getAsString().equals(blockId)) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The rooms of a building (found by block_id among the community's roads): each floor times each unit, ids "community_road_block_room". */
    static Object rooms(ApiServer.Request r) throws Exception {
        JsonObject roads = roads(r.get("uuid"));
        String blockId = r.get("block_id", ""), road = "";
        JsonObject b = null;
        for (Map.Entry<String, JsonElement> each : roads.entrySet()) {
            if (b == null && (b = building(roads, each.getKey(), blockId)) != null) {
                road = each.getKey();
            }
        }
        JsonArray list = new JsonArray();
        for (int floor = 1; b != null && floor <= b.get("floors").getAsInt(); floor++) {
            for (JsonElement u : b.getAsJsonArray("units")) {
                String number = floor + u.getAsJsonArray().get(0).getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("id", r.get("uuid") + "_" + road + "_" + blockId + "_" + number);
                o.addProperty("room_number", number);
                list.add(o);
            }
        }
        return ApiServer.ok(list);
    }

    /** A room of a report id: its community, road, building, floor and unit, with its computed prices. */
    static class Room {
        JsonObject community, building;
        String road, number, orientation, layout;
        int floor, floors, unitPrice;
        double area, floorFactor, orientationFactor, sizeFactor;

        static Room of(String id) throws Exception {
            String[] p = id == null ? new String[0] : id.split("_");
            if (p.length != 4) {
                return null;
            }
            Room room = new Room();
            room.community = community(p[0]);
            room.building = building(roads(p[0]), p[1], p[2]);
            if (room.building == null) {
                return null;
            }
            room.road = p[1];
            room.number = p[3];
            room.floors = room.building.get("floors").getAsInt();
            for (JsonElement u : room.building.getAsJsonArray("units")) {
                JsonArray unit = u.getAsJsonArray();
                String no = unit.get(0).getAsString();
                if (p[3].endsWith(no) && p[3].length() > no.length()) {
                    room.floor = Integer.parseInt(p[3].substring(0, p[3].length() - no.length()));
                    room.area = unit.get(1).getAsDouble();
                    room.orientation = unit.get(2).getAsString();
                    room.layout = unit.get(3).getAsString();
                }
            }
            if (room.floor < 1 || room.floor > room.floors) {
                return null;
            }
            room.price();
            return room;
        }

        /** Floor: low-rise 3-4 best, ground and top -3%; high-rise +0.3% a floor above 5 (at most +4%), ground -4%. */
        void price() {
            if (floors <= 7) {
                floorFactor = floor == 1 || floor == floors ? -3 : floor == 3 || floor == 4 ? 2 : 0;
            } else {
                floorFactor = floor == 1 ? -4 : Math.min(4, Math.max(0, (floor - 5) * 0.3));
            }
            orientationFactor = orientation.equals("南北") ? 3 : orientation.contains("南") ? 2 : orientation.equals("北") ? -3 : -1;
            sizeFactor = area < 60 ? 2 : area > 140 ? -3 : 0;
            unitPrice = round(AssessmentApi.price(community) * (1 + (floorFactor + orientationFactor + sizeFactor) / 100), 10);
        }

        double total() {
            return unitPrice * area / 10000;
        }

        int rent() {
            return round(community.get("rentprice").getAsInt() * area / 80, 10);
        }

        String name() {
            return building.get("name").getAsString() + number + "室";
        }
    }

    static Object report(ApiServer.Request r) throws Exception {
        Room room = Room.of(r.get("id"));
        if (room == null) {
            return ApiServer.error("没有找到该房屋");
        }
        JsonObject c = room.community, e = new JsonObject();
        e.addProperty("id", r.get("id"));
        e.add("name", c.get("title"));
        e.addProperty("address_detail", c.get("title").getAsString() + " " + room.road + " " + room.name());
        e.addProperty("unit_price", yuan(room.unitPrice));
        e.addProperty("eva_price", String.format("%.2f万元", room.total()));
        e.addProperty("eva_price_ext", String.format("评估总价%.2f万元（评估单价×建筑面积%.2f㎡）", room.total(), room.area));
        e.addProperty("unit_price_ext", "较小区参考售价" + percent(100.0 * room.unitPrice / price(c) - 100) + "（楼层" + percent(room.floorFactor)
                + "，朝向" + percent(room.orientationFactor) + "，面积" + percent(room.sizeFactor) + "）");
        e.addProperty("property", extra(c).get("property").getAsString());
        e.addProperty("rent", room.rent() + "元/月");
        e.addProperty("area", String.format("%.2f㎡", room.area));
        e.addProperty("eva_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        e.addProperty("report_id", "PG" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Math.abs(r.get("id").hashCode()) % 1000000));
        e.addProperty("trendpic", TREND + "id=" + c.get("id").getAsString());
        e.addProperty("rater", cityName(c.get("city").getAsString()) + "房价评估中心");
        return ApiServer.ok(e);
    }

    static Object wuye(ApiServer.Request r) throws Exception {
        Room room = Room.of(r.get("id"));
        if (room == null) {
            return ApiServer.error("没有找到该房屋");
        }
        JsonObject c = room.community, e = factors(c);
        e.addProperty("id", r.get("id"));
        e.addProperty("build_time", c.get("complete").getAsString() + "年");
        e.addProperty("build_area", String.format("%.2f㎡", room.area));
        e.addProperty("p_roomtype", extra(c).get("property").getAsString());
        e.addProperty("p_block", room.building.get("name").getAsString());
        e.addProperty("p_room", room.number);
        e.addProperty("p_layer", room.floor + "/" + room.floors + "层");
        e.addProperty("unit_factor", "楼层" + percent(room.floorFactor) + "，朝向" + percent(room.orientationFactor) + "，面积" + percent(room.sizeFactor));
        e.addProperty("unit_chaoxiang", room.orientation);
        e.addProperty("unit_jingguan", room.building.get("view").getAsString());
        e.addProperty("unit_huxing", room.layout);
        e.addProperty("unit_louceng", room.floor + "层（共" + room.floors + "层）");
        return ApiServer.ok(e);
    }

    static Object description(ApiServer.Request r) throws Exception {
        Room room = Room.of(r.get("id"));
        if (room == null) {
            return ApiServer.error("没有找到该房屋");
        }
        JsonObject c = room.community, e = new JsonObject();
        e.addProperty("gujia_info", String.format("以%s参考售价%s为基础，按楼层%s、朝向%s、面积%s修正，得评估单价%s，评估总价%.2f万元。",
                c.get("title").getAsString(), yuan(price(c)), percent(room.floorFactor), percent(room.orientationFactor),
                percent(room.sizeFactor), yuan(room.unitPrice), room.total()));
        e.addProperty("base_info", String.format("%s位于%s，%s年建成，%s。%s", c.get("title").getAsString(), c.get("address").getAsString(),
                c.get("complete").getAsString(), c.getAsJsonObject("around").get("subway").getAsString(), rating(c)[1]));
        return ApiServer.ok(e);
    }
}
