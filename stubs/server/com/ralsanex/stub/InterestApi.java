/* Part of the stand-in for the app's API server (stubs/server; the real backend can't be had here). */
package com.ralsanex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Calculator rate tables (InterestsManager): the benchmark in force in stubs/data/interest.json, as labelled tables. */
class InterestApi {

    static final String[] RATES = {"loan1", "loan1_3", "loan3_5", "loan5_30", "fund1_5", "fund5_30"};

    static void install() {
        // Answers {"latest": stamp of the benchmark in force, "entry": the tables}; the app keeps them when the stamp is newer.
        ApiServer.route("/api/interest/i.json", r -> {
            if (!"YOUR_APP_KEY".equals(r.get("appkey"))) {
                return ApiServer.error("appkey");
            }
            JsonObject data = ApiServer.data("interest.json").getAsJsonObject();
            JsonObject benchmark = data.getAsJsonObject("benchmark");
            List<Map<String, Object>> tables = new ArrayList<Map<String, Object>>();
            for (JsonElement t : data.getAsJsonArray("tables")) {
                JsonObject times = t.getAsJsonObject();
                Map<String, Object> table = new LinkedHashMap<String, Object>();
                table.put("lable", times.get("lable").getAsString());
                for (String rate : RATES) {
                    double x = benchmark.get(rate).getAsDouble() * times.get(rate.startsWith("loan") ? "loan" : "fund").getAsDouble();
                    table.put(rate, Math.round(x * 10000) / 10000.0);
                }
                tables.add(table);
            }
            Map<String, Object> answer = ApiServer.ok(tables);
            answer.put("latest", benchmark.get("latest").getAsInt());
            return answer;
        });
    }
}
