/*
 * Saves a city in the "leju" preferences, reruns the application's onCreate, and checks that
 * AppContext's static city fields and API base are filled from what was saved.
 */
package com.ralsanex.agent.Application;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up: the city SwitchCityAct saved comes back at the next start, and the API base is set. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

	@Test
	public void startRestoresSavedCity() {
		Application app = RuntimeEnvironment.getApplication();
		// commit, unlike apply, writes synchronously, so the values are stored before onCreate
		// reads them.
		app.getSharedPreferences("leju", 0).edit().putString("citycn", "上海").putString("cityen", "sh").commit();
		app.onCreate();
		assertEquals("上海", AppContext.cityCN);
		assertEquals("sh", AppContext.cityEN);
		assertEquals("http://m.api.example/api/", AppContext.url);
	}
}
