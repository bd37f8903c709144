/* Part of the stand-in for the app's API server (stubs/server; the real backend can't be had here). */
package com.ralsanex.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The agents' houses (seeded from stubs/data/houses.json), their uploaded pictures, the quotas of the
 * house-management counters and a record of the operations made on them. Read by HouseApi and by the
 * statistics and monitor stand-ins.
 */
public class HouseStore {

    /** Quotas behind the counters of the management screen (上架/新推/急售 at a time, 刷新 a day). */
    public static final int SHANGJIA_MAX = 50, XINTUI_MAX = 5, JI_MAX = 5, SHUAXIN_MAX = 20;

    /** One house; status "1" on shelf, "2" off shelf; flags "0" off, "1" on; option fields hold option ids. */
    public static class House {
        public String house_id, agent_id, status = "1", title, communityid, communityname, district, block;
        public String buildingarea, saleprice, model_room, model_hall, model_toilet, floor, total_floor, complete;
        public String house_desc, propertype, direction, fitment, housecode;
        public String is_ji = "0", is_xin = "0", is_renzheng = "0", is_you = "0", shenhe_status = "1", shenhe_fail = "";
        public String created, shuaxin_time;
        /** Picture URLs: the floor plan and the indoor pictures. */
        public String huxing = "";
        public List<String> shinei = new ArrayList<String>();

        public boolean onShelf() {
            return "1".equals(status);
        }
    }

    /** One operation: publish, edit, refresh, up, down, delete (time in ms). */
    public static class Op {
        public String agent_id, house_id, op;
        public long time;
    }

    private static final List<House> houses = new ArrayList<House>();
    private static final List<Op> ops = new ArrayList<Op>();
    private static final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
    /** Option groups (propertytype, direction, fitment): arrays of {id: label}. */
    public static JsonObject options;
    private static int nextId = 3000;

    static synchronized void load() {
        if (options != null) {
            return;
        }
        try {
            JsonObject data = ApiServer.data("houses.json").getAsJsonObject();
            options = data.getAsJsonObject("options");
            for (House h : ApiServer.gson.fromJson(data.get("houses"), House[].class)) {
                houses.add(h);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized List<House> all() {
        load();
        return new ArrayList<House>(houses);
    }

    public static synchronized List<House> ofAgent(String agentId) {
        List<House> list = new ArrayList<House>();
        for (House h : all()) {
            if (h.agent_id.equals(agentId)) {
                list.add(h);
            }
        }
        return list;
    }

    public static synchronized House find(String houseId) {
        for (House h : all()) {
            if (h.house_id.equals(houseId)) {
                return h;
            }
        }
        return null;
    }

    /** A house of this agent, or null. */
    public static synchronized House find(String agentId, String houseId) {
        House h = find(houseId);
        return h != null && h.agent_id.equals(agentId) ? h : null;
    }

    /** Adds a new house for the agent (on shelf, refreshed now) and records "publish". */
    public static synchronized House add(String agentId, House h) {
        load();
        h.house_id = String.valueOf(nextId++);
        h.agent_id = agentId;
        h.created = h.shuaxin_time = now();
        houses.add(0, h);
        record(agentId, h.house_id, "publish");
        return h;
    }

    /** Takes the house out of the store (deleted by its agent). */
    public static synchronized void remove(House h) {
        houses.remove(h);
    }

    public static synchronized void record(String agentId, String houseId, String op) {
        Op o = new Op();
        o.agent_id = agentId;
        o.house_id = houseId;
        o.op = op;
        o.time = System.currentTimeMillis();
        ops.add(o);
    }

    public static synchronized List<Op> ops() {
        return new ArrayList<Op>(ops);
    }

    /** How many times the agent made the operation today. */
    public static synchronized int opsToday(String agentId, String op) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int n = 0;
        for (Op o : ops) {
            if (o.agent_id.equals(agentId) && o.op.equals(op)
                    && new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.time)).equals(today)) {
                n++;
            }
        }
        return n;
    }

    public static synchronized int refreshesLeft(String agentId) {
        return Math.max(0, SHUAXIN_MAX - opsToday(agentId, "refresh"));
    }

    /** The label of an option id in a group (propertytype, direction, fitment), or "". */
    public static synchronized String label(String group, String id) {
        load();
        for (com.google.gson.JsonElement e : options.getAsJsonArray(group)) {
            if (id != null && e.getAsJsonObject().has(id)) {
                return e.getAsJsonObject().get(id).getAsString();
            }
        }
        return "";
    }

    /** Keeps an uploaded picture; returns its name. */
    public static synchronized String storePicture(byte[] bytes) {
        String name = "p" + (pictures.size() + 1) + ".jpg";
        pictures.put(name, bytes);
        return name;
    }

    public static synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
