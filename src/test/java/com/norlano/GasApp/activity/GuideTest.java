/*
 * Builds the guide directly, without the stub server that ServerTest subclasses start, and borrows
 * only its static setPosition. After the commit on the fourth of four pages, the test takes the
 * next started intent, which must name MainActivity, and sets that activity up with it. It then
 * expects StaticUser.myLat and myLng to hold, as strings, the position fed to the location shadow.
 */
package com.norlano.GasApp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.norlano.GasApp.ServerTest;
import com.norlano.GasApp.bean.StaticUser;
import com.example.boshenggasstationapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void guideLeadsToMainActivityWithThePosition() {
		ServerTest.setPosition(30.66, 104.06);

		Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		pager.findViewById(R.id.guide_commit).performClick();

		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, next).setup();
		assertEquals("30.66", StaticUser.myLat);
		assertEquals("104.06", StaticUser.myLng);
	}
}
