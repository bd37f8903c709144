/*
 * Checks the shared JSON-to-bean parser directly on hand-built JSONObject and JSONArray values,
 * with no server involved. It covers filling a bean's public fields by key name with conversion
 * between strings and numbers, and mapping field names to other keys through a map. It also checks
 * the null or empty results when an answer has no entry part.
 */
package com.ralsanex.common.jsonparsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralsanex.agent.message.bean.Message;
import com.ralsanex.agent.message.bean.SetResult;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing every handler's answer goes through: public fields by name, lenient types, no entry. */
@RunWith(RobolectricTestRunner.class)
public class JsonParseTemplateTest {

	/**
	 * One instance serves every test here; each call passes its class and JSON explicitly.
	 */
	private final JsonParseTemplate parser = JsonParseTemplate.getInstance();

	@Test
	public void fillsPublicFieldsConvertingStringsAndNumbers() throws Exception {
		// The input mixes types: a number for a string field, a string and a 2.0 double for int
		// fields, an empty string for an int and a JSON null.
		User user = (User) parser.getBean(User.class, new JSONObject(
				"{\"agent_id\":1001,\"putong_fabu\":\"40\",\"duankou_remind_num\":2.0,\"renzheng_remind_num\":\"\","
						+ "\"is_renzheng\":\"1\",\"name\":null}"));
		assertEquals("1001", user.agent_id);
		assertEquals(40, user.putong_fabu);
		assertEquals(2, user.duankou_remind_num);
		// An empty string for an int field gives 0 instead of a parse failure.
		assertEquals(0, user.renzheng_remind_num);
		assertEquals("1", user.is_renzheng);
		// A JSON null leaves the String field null, not the text "null".
		assertNull(user.name);

		SetResult result = (SetResult) parser.getBean(SetResult.class, new JSONObject("{\"status\":\"-1\",\"reason\":\"时间无效\"}"));
		// The status string "-1" converts to the value of the bean's failure constant.
		assertEquals(SetResult.STATUE_FAILD, result.status);
		assertEquals("时间无效", result.reason);
	}

	@Test
	public void readsRenamedKeys() throws Exception {
		HashMap<String, String> keys = new HashMap<String, String>();
		// Map keys are field names and values are JSON keys, so totlePrice reads price and are
		// reads area.
		keys.put("totlePrice", "price");
		keys.put("are", "area");
		SecondHouse house = (SecondHouse) parser.getBean(SecondHouse.class,
				new JSONObject("{\"title\":\"南北通透\",\"price\":300,\"area\":\"89平米\"}"), keys);
		assertEquals("南北通透", house.title);
		assertEquals("300", house.totlePrice);
		assertEquals("89平米", house.are);
	}

	@Test
	public void missingEntryGivesNullBeanAndEmptyList() throws Exception {
		JSONObject answer = new JSONObject("{\"error\":\"请先登录\"}");
		// optJSONObject gives null when entry is absent, and getBean passes that through as a null
		// bean instead of throwing.
		assertNull(parser.getBean(User.class, answer.optJSONObject("entry")));
		// A missing array likewise gives an empty list, so callers can loop over it without a null
		// check.
		assertTrue(parser.getBeans(Message.class, answer.optJSONArray("entry")).isEmpty());
		JSONArray entry = new JSONArray("[{\"title\":\"新消息\",\"link\":\"http://m.agent.example/a\"},{\"title\":\"第二条\"}]");
		// A key missing from one object, here link in the second item, is not an error; the other
		// fields still fill.
		assertEquals("第二条", parser.getBeans(Message.class, entry).get(1).title);
	}
}
