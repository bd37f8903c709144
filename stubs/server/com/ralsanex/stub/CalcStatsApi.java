package com.ralsanex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Calculator rate tables (InterestsManager): the newest benchmark of stubs/data/interest.json, as labelled tables. */
class CalcStatsApi {

    static final String[] RATES = {"loan1", "loan1_3", "loan3_5", "loan5_30", "fund1_5", "fund5_30"};

    static void install() {
        // Answers {"latest": newest stamp}, plus "entry" (the tables) when that stamp is newer than the one asked.
        ApiServer.route("/api/interest/i.json", r -> {
            if (!"YOUR_APP_KEY".equals(r.get("appkey"))) {
                return ApiServer.error("appkey");
            }
            JsonObject data = ApiServer.data("interest.json").getAsJsonObject();
            JsonObject newest = null;
            for (JsonElement b : data.getAsJsonArray("benchmarks")) {
                if (newest == null || b.getAsJsonObject().get("latest").getAsInt() > newest.get("latest").getAsInt()) {
                    newest = b.getAsJsonObject();
                }
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            int latest = newest.get("latest").getAsInt();
            answer.put("latest", latest);
            if (latest > r.getInt("latest", 0)) {
                List<Map<String, Object>> tables = new ArrayList<Map<String, Object>>();
                for (JsonElement t : data.getAsJsonArray("tables")) {
                    JsonObject times = t.getAsJsonObject();
                    Map<String, Object> table = new LinkedHashMap<String, Object>();
                    table.put("lable", times.get("lable").getAsString());
                    for (String rate : RATES) {
                        double x = newest.get(rate).getAsDouble() * times.get(rate.startsWith("loan") ? "loan" : "fund").getAsDouble();
                        table.put(rate, Math.round(x * 10000) / 10000.0);
                    }
                    tables.add(table);
                }
                answer.put("entry", tables);
            }
            return answer;
        });
    }
}
