/*
 * Runs the station screens against the stub server: the nearby list and its detail, an empty
 * nearby list, favourites, paged comments, navigation and the VIP list. Screens start from
 * hand-built intents or from the intent a click left on the shadow, and loaded or waitFor holds
 * each test until the background requests have finished. Tests that call networkDown(true) to
 * reach failure paths switch it back before going on.
 */
package com.norlano.GasApp.activity.gasstaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.ServerTest;
import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.activity.StationNearListActivity;
import com.norlano.GasApp.activity.navi.SimpleNaviActivity;
import com.norlano.GasApp.activity.selfcenter.MyStationListActivity;
import com.norlano.GasApp.activity.vip.StationListActivity;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.navi.TTSController;
import com.example.boshenggasstationapp.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StationsTest extends ServerTest {

	private static Intent detail(String stationId) {
		StaticUser.myLat = "30.66";
		StaticUser.myLng = "104.06";
		return new Intent().setClassName("com.example.boshenggasstationapp", Activity_GasStationDetail.class.getName())
				.putExtra("stationId", stationId).putExtra("isFromVip", "0");
	}

	private static View row(ListView list, int position) {
		// measure(0, 0) passes UNSPECIFIED for both sides; the 480×2000 layout then gives the list
		// a size, so the adapter's row views, built fresh on each call, can be inspected.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void nearbyStationsOpenTheirDetail() throws Exception {
		setPosition(30.66, 104.06);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView found = loaded(main, R.id.search_listview);
		assertEquals(2, found.getAdapter().getCount());
		main.findViewById(R.id.main_icon_list).performClick();

		StationNearListActivity near = start(shadowOf(main).getNextStartedActivity());
		ListView list = loaded(near, R.id.my_stationlistview);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(row(list, 0), 0, 0);

		Activity_GasStationDetail detail = start(shadowOf(near).getNextStartedActivity());
		// gasstaion_name does not exist until the detail content is in place, so the wait is on
		// the view itself being found.
		waitFor(() -> detail.findViewById(R.id.gasstaion_name) != null);
		assertEquals("天府大道加油站", text(detail, R.id.gasstaion_name));
		assertEquals("￥7.80", text(detail, R.id.gasstationdetail_95price));
		((ViewPager) detail.findViewById(R.id.main_viewpager)).setCurrentItem(3);
		// The caption belongs to the image pager's page at index 3, the fourth page, set just
		// above.
		assertEquals("外景", text(detail, R.id.tv_image_description));
	}

	@Test
	public void anEmptyNearbyListShowsItsHint() throws Exception {
		// With an empty ids extra the screen ends in its fault view and hint rather than a list.
		StationNearListActivity near = start(new Intent().setClassName("com.example.boshenggasstationapp",
				StationNearListActivity.class.getName()).putExtra("ids", "").putExtra("Lat", "30.66")
				.putExtra("Lng", "104.06"));
		waitFor(() -> near.findViewById(R.id.mystation_fault).getVisibility() == View.VISIBLE);
		assertEquals("您附近没有没有加油站~", text(near, R.id.mystation_hint));
	}

	@Test
	public void aStoredFavouriteIsListed() throws Exception {
		logIn("1", "13800000000");
		// The favourite icon is clicked once on a detail page that failed to load and again after
		// the network is back; only the second click is waited on for the success toast.
		networkDown(true);
		Activity_GasStationDetail failed = start(detail("1"));
		waitFor(() -> failed.findViewById(R.id.GasStationDetail_fault).getVisibility() == View.VISIBLE);
		failed.findViewById(R.id.actionbar_icon_1).performClick();
		networkDown(false);
		Activity_GasStationDetail detail = start(detail("1"));
		// GasStationDetail_Gone turning GONE marks the station as loaded.
		waitFor(() -> detail.findViewById(R.id.GasStationDetail_Gone).getVisibility() == View.GONE);
		detail.findViewById(R.id.actionbar_icon_1).performClick();
		waitFor(() -> "收藏成功".equals(toast()));

		MyStationListActivity mine = Robolectric.buildActivity(MyStationListActivity.class).setup().get();
		ListView list = loaded(mine, R.id.my_stationlistview);
		assertEquals(2, list.getAdapter().getCount());
		// Each row() call builds its row anew from the adapter, so the first and second rows are
		// read from separate views.
		assertEquals("天府大道加油站", ((TextView) row(list, 0).findViewById(R.id.mystation_list_name)).getText()
				.toString());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.mystationlist_cesuo).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.mystationlist_tuangou).getVisibility());
	}

	@Test
	public void commentsComeInPagesUntilTheLast() throws Exception {
		AllCommentActivity comments = start(new Intent().setClassName("com.example.boshenggasstationapp",
				AllCommentActivity.class.getName()).putExtra("stationId", "1"));
		ListView list = loaded(comments, R.id.allcomment_list);
		// Six comments count as 6 + 1 because getAdapter returns the list's adapter with its extra
		// row; the load-more view below is looked up inside the list.
		assertEquals(6 + 1, list.getAdapter().getCount());
		View more = list.findViewById(R.id.xlistview_footer_content);
		// The load-more click made offline is still expected to move page to 2. The next click,
		// online, brings the comments to eight, and a third finds no more, shows a toast and hides
		// the view.
		networkDown(true);
		more.performClick();
		waitFor(() -> comments.page == 2);
		networkDown(false);
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 8 + 1);
		more.performClick();
		assertEquals("没有更多评论", toast());
		assertFalse(more.isShown());
	}

	@Test
	public void navigationStartsAndSpeaks() throws Exception {
		// A detail screen is set up and destroyed first; the check below expects the destroyed one
		// to have started nothing when the live one began navigation.
		Activity_GasStationDetail closed = Robolectric.buildActivity(Activity_GasStationDetail.class, detail("1")).setup()
				.destroy().get();
		Activity_GasStationDetail detail = start(detail("2"));
		waitFor(() -> detail.findViewById(R.id.gasstation_navi) != null);
		detail.findViewById(R.id.gasstation_navi).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent navi = shadowOf(detail).getNextStartedActivity();
		assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
		assertTrue(detail.isFinishing());
		assertNull(shadowOf(closed).getNextStartedActivity());
		start(navi);
		// The TextToSpeech sits in TTSController's private mTts and is read by reflection, so its
		// Robolectric shadow can report the last spoken text.
		Field tts = TTSController.class.getDeclaredField("mTts");
		tts.setAccessible(true);
		assertTrue(shadowOf((TextToSpeech) tts.get(TTSController.getInstance(detail))).getLastSpokenText()
				.startsWith("开始导航"));
	}

	@Test
	public void vipStationsOpenTheirDetail() throws Exception {
		logIn("1", "13800000000");
		StationListActivity vip = start(new Intent().setClassName("com.example.boshenggasstationapp",
				StationListActivity.class.getName()).putExtra("Lat", "30.66").putExtra("Lng", "104.06"));
		ListView list = loaded(vip, R.id.vip_stationlistview);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(Activity_GasStationDetail.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent()
				.getClassName());
	}
}
