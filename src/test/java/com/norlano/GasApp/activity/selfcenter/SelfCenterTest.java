/*
 * Checks the personal center and the screens it opens, each run as a logged-in user against the
 * data that ServerTest's server answers with. Every test starts from openSelfCenter, which logs in
 * user 1 and waits for the nickname before any assertion. The tests then follow the next started
 * intent from screen to screen with start. Some tests change shared state first, such as the
 * messageCount preference, StaticUser or the network, and read the result later on the same or a
 * reached screen.
 */
package com.norlano.GasApp.activity.selfcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.ServerTest;
import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.activity.addgas.FuelPaymentTest;
import com.norlano.GasApp.activity.comment.CommentActivity;
import com.norlano.GasApp.activity.message.MessageListActivity;
import com.norlano.GasApp.activity.selfcenter.coupon.DiscountActivity;
import com.norlano.GasApp.activity.selfcenter.coupon.DiscountMainActivity;
import com.norlano.GasApp.activity.selfcenter.coupon.MyShareCodeActivity;
import com.norlano.GasApp.activity.selfcenter.coupon.RecieveCouponActivity;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.view.BadgeView;
import com.example.boshenggasstationapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SelfCenterTest extends ServerTest {

	/**
	 * User 1 is logged in before MainActivity is built, so the personal-center click opens
	 * SelfCenter directly. Waiting for the nickname makes sure the profile has loaded before the
	 * figures are read.
	 */
	private SelfCenter openSelfCenter() throws Exception {
		logIn("1", "13800000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mainactionbar_geren).performClick();
		SelfCenter self = start(shadowOf(main).getNextStartedActivity());
		waitFor(() -> text(self, R.id.tv_selfcenter_head).equals("昵称:老王"));
		return self;
	}

	/**
	 * Relies on the layout order: the badge is the second child, index 1, of the message entry's
	 * parent. Any other order breaks the cast.
	 */
	private static BadgeView badge(Activity activity) {
		View message = activity.findViewById(R.id.selfcenter_message);
		return (BadgeView) ((ViewGroup) message.getParent()).getChildAt(1);
	}

	@Test
	public void theBadgeCountsOnlyUnreadMessages() throws Exception {
		// Set before SelfCenter opens, so the screen reads it at start. The asserted numbers fit 3
		// listed messages minus the stored 1, giving a badge of 2.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).edit()
				.putInt("messageCount", 1).commit();
		SelfCenter self = openSelfCenter();
		assertEquals("120.5", text(self, R.id.selfcenter_paymoney));
		assertEquals("2", badge(self).getText().toString());
		self.findViewById(R.id.ll_messagecenter).performClick();
		// Opening the message center hides the badge before the list screen is even checked.
		assertFalse(badge(self).isShown());
		MessageListActivity messages = start(shadowOf(self).getNextStartedActivity());
		assertEquals(3, loaded(messages, R.id.messagelist_list).getAdapter().getCount());
	}

	@Test
	public void aProfileChangeComesBackWithTheNextLogin() throws Exception {
		SelfCenter self = openSelfCenter();
		self.findViewById(R.id.selfcenter_head).performClick();
		SelfInfoActivity info = start(shadowOf(self).getNextStartedActivity());
		assertEquals("男", text(info, R.id.tv_sex));
		info.findViewById(R.id.rl_sex).performClick();
		// Index 1 of the dialog's list is the choice that must turn tv_sex into 女.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		waitFor(() -> text(info, R.id.tv_sex).equals("女"));

		// StaticUser is cleared first, so the following wait can only pass once the RESULT_OK
		// delivered to SelfCenter has set a user again. The new user must carry gender 2.
		StaticUser.setStaticUser(null);
		shadowOf(self).receiveResult(new Intent(self, SelfInfoActivity.class), Activity.RESULT_OK, null);
		waitFor(() -> StaticUser.staticUser != null);
		assertEquals("2", StaticUser.staticUser.getGender());
	}

	@Test
	public void theSignatureIsSaved() throws Exception {
		SelfCenter self = openSelfCenter();
		self.findViewById(R.id.selfcenter_head).performClick();
		SelfInfoActivity info = start(shadowOf(self).getNextStartedActivity());
		info.findViewById(R.id.rl_note).performClick();
		UpdateSignatureActivity signature = start(shadowOf(info).getNextStartedActivity());
		((EditText) signature.findViewById(R.id.et_nickname)).setText("慢慢开");
		// The title view acts as the save button here. Finishing marks the end of the save, and
		// only then is StaticUser checked.
		signature.findViewById(R.id.actionbar_title).performClick();
		waitFor(() -> signature.isFinishing());
		assertEquals("慢慢开", StaticUser.staticUser.getSignature());
	}

	@Test
	public void aDeletedPlateIsGone() throws Exception {
		SelfCenter self = openSelfCenter();
		self.findViewById(R.id.selfcenter_head).performClick();
		SelfInfoActivity info = start(shadowOf(self).getNextStartedActivity());
		info.findViewById(R.id.rl_carnum).performClick();
		// The network is down while MyCarNum starts, so its first request fails with a toast. It
		// comes back before a plate is added through FuelPaymentTest's helper.
		networkDown(true);
		MyCarNum plates = start(shadowOf(info).getNextStartedActivity());
		waitFor(() -> "添加失败".equals(toast()));
		networkDown(false);
		FuelPaymentTest.addPlate(plates, R.id.mycarnum_addcar);
		ListView list = loaded(plates, R.id.mycarnum_listview);
		assertEquals(3, list.getAdapter().getCount());
		// The listener is called directly with position 0. Button1 of the confirm dialog then
		// deletes that plate, taking the count from 3 to 2.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void logOutForgetsTheUser() throws Exception {
		SelfCenter self = openSelfCenter();
		self.findViewById(R.id.actionbar_1_icon).performClick();
		SettingActivity settings = start(shadowOf(self).getNextStartedActivity());
		settings.findViewById(R.id.ll_logout).performClick();
		assertNull(settings.getSharedPreferences("test", 0).getString("username", null));
		// Logging out clears the stored username and sends the user back to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent()
				.getClassName());
	}

	@Test
	public void pointsAreListed() throws Exception {
		SelfCenter self = openSelfCenter();
		self.findViewById(R.id.ll_upim).performClick();
		MyUpimActivity points = start(shadowOf(self).getNextStartedActivity());
		assertEquals(3, loaded(points, R.id.my_upimlistview).getAdapter().getCount());
		assertEquals("320", text(points, R.id.upim_all));
	}

	@Test
	@Config(qualifiers = "de")
	public void theDiaryStopsAtItsLastPageAndRatesAnOrder() throws Exception {
		SelfCenter self = openSelfCenter();
		self.findViewById(R.id.ll_addgasdiary).performClick();
		AddgasDiary diary = start(shadowOf(self).getNextStartedActivity());
		ListView list = loaded(diary, R.id.addgas_diary_list);
		// The count is written as a sum of its parts. A hidden footer is taken to mean there is no
		// further page to load.
		assertEquals(1 + 2 + 1, list.getAdapter().getCount());
		assertFalse(list.findViewById(R.id.xlistview_footer_content).isShown());
		// The row at position 1 is built directly from the adapter. Its rate button must open
		// CommentActivity for order o2.
		View unrated = list.getAdapter().getView(1, null, list);
		unrated.findViewById(R.id.item_addgasdiary_iscomment).performClick();
		Intent rate = shadowOf(diary).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("o2", rate.getStringExtra("orderId"));
	}

	@Test
	public void couponsAndTheInvitationCode() throws Exception {
		SelfCenter self = openSelfCenter();
		self.findViewById(R.id.ll_myDiscount).performClick();
		DiscountMainActivity hub = start(shadowOf(self).getNextStartedActivity());
		hub.findViewById(R.id.ll_coupon).performClick();
		DiscountActivity coupons = start(shadowOf(hub).getNextStartedActivity());
		assertEquals(2 + 1, loaded(coupons, R.id.discount_listview).getAdapter().getCount());
		hub.findViewById(R.id.ll_sharecode).performClick();
		MyShareCodeActivity code = start(shadowOf(hub).getNextStartedActivity());
		assertEquals("WANG01", text(code, R.id.sharecode_tv));

		// A second user, 2, logs in to redeem user 1's share code WANG01.
		logIn("2", "13900000000");
		RecieveCouponActivity receive = Robolectric.buildActivity(RecieveCouponActivity.class).setup().get();
		((EditText) receive.findViewById(R.id.in_code)).setText("WANG01");
		receive.findViewById(R.id.share_commit).performClick();
		// The latest dialog may be null, hidden or another dialog at first. All three checks must
		// pass before its message is read.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_htv_message) != null);
		// The sharer's number is masked in the middle: 13800000000 becomes 138, then ****, then
		// 0000.
		assertEquals("恭喜您获得用户138****0000分享给您的优惠券", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		DiscountActivity mine = start(shadowOf(receive).getNextStartedActivity());
		// The receiver's own coupon list opens from the dialog's button.
		assertEquals(1 + 1, loaded(mine, R.id.discount_listview).getAdapter().getCount());
	}
}
