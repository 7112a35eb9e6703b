package com.obvilia.taazatv;

import com.quavevia.database.Database;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The tests' base: each test has a new application, which the database singleton must not outlive. */
@RunWith(RobolectricTestRunner.class)
abstract class AppTest {

	@Before
	public void freshDatabase() throws Exception {
		Field instance = Database.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
