/*
 * Covers buying vouchers and VIP bookings. It opens the voucher catalogue from the home screen,
 * from a city change and from the vouchers-short dialog of a fuel order. It pays through PayTask,
 * whose answer sets the status that pay returns. It lists the user's vouchers and VIP bookings.
 * PayTask's status and StaticUser.buyWay are static and shared across tests, so the @After method
 * resets both. buyWay records where a purchase started, and the tests check it before payment and
 * follow where the app goes after payment.
 */
package com.norlano.GasApp.activity.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norlano.GasApp.ServerTest;
import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.activity.QRaddgas.UseVoucherBuy;
import com.norlano.GasApp.activity.addgas.Addgas;
import com.norlano.GasApp.activity.addgas.FuelPaymentTest;
import com.norlano.GasApp.activity.selfcenter.MyVipActivity;
import com.norlano.GasApp.activity.selfcenter.MyVoucherActivity;
import com.norlano.GasApp.activity.selfcenter.MyVoucherDetail;
import com.norlano.GasApp.activity.vip.VipAppointmentActivity;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.Voucher;
import com.example.boshenggasstationapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VouchersAndVipTest extends ServerTest {

	@After
	public void unpaid() {
		// Without this reset, a status of 9000 or 8000 set in one test would carry into the next
		// test's payments, and so would a buyWay value.
		PayTask.answer("4000");
		StaticUser.buyWay = "";
	}

	/**
	 * Finds the list inside the ViewPager by id. The result is null until that page has been
	 * built, which is why callers wait on it.
	 */
	private static ListView page(Activity activity, int pager, int list) {
		return (ListView) ((ViewPager) activity.findViewById(pager)).findViewById(list);
	}

	private VoucherActivity openCatalogue() throws Exception {
		return openCatalogue(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rl_btn3));
	}

	/** The catalogue that a click on the home screen's entry or a dialog's button opens. */
	private VoucherActivity openCatalogue(View entry) throws Exception {
		entry.performClick();
		// The intent is read from the application rather than from one activity, since the entry
		// clicked may be a dialog's button.
		VoucherActivity catalogue = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		waitFor(() -> page(catalogue, R.id.viewPager, R.id.voucher_listview1) != null
				&& page(catalogue, R.id.viewPager, R.id.voucher_listview1).getAdapter() != null);
		return catalogue;
	}

	@Test
	public void theCatalogueOpensAVoucher() throws Exception {
		VoucherActivity catalogue = openCatalogue();
		ListView list = page(catalogue, R.id.viewPager, R.id.voucher_listview1);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		VoucherDetail detail = start(shadowOf(catalogue).getNextStartedActivity());
		assertEquals("剩余120张", text(detail, R.id.voucherdetail_left));
	}

	@Test
	public void anotherCityReloadsTheCatalogue() throws Exception {
		// With the network down the first load fails and shows the fault view. The network is
		// restored before the city is changed.
		networkDown(true);
		VoucherActivity catalogue = start(new Intent().setClassName("com.example.boshenggasstationapp",
				VoucherActivity.class.getName()));
		waitFor(() -> catalogue.findViewById(R.id.voucher_fault).isShown());
		networkDown(false);
		catalogue.findViewById(R.id.rl_title).performClick();
		ListView cities = (ListView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.lv_list);
		waitFor(() -> cities.getAdapter() != null);
		// Index 1 of the city dialog is the pick that must retitle the screen 自贡市 and reload the
		// list.
		cities.performItemClick(null, 1, 1);
		waitFor(() -> text(catalogue, R.id.actionbar_title).equals("自贡市")
				&& page(catalogue, R.id.viewPager, R.id.voucher_listview1) != null);
		ListView list = page(catalogue, R.id.viewPager, R.id.voucher_listview1);
		// The wait only ends on that city's single voucher paying 93.0, so a leftover list from
		// the first city cannot pass it.
		waitFor(() -> list.getAdapter().getCount() == 1 && ((Voucher) list.getAdapter().getItem(0)).getPayMoney() == 93.0);
		assertFalse(catalogue.findViewById(R.id.voucher_fault).isShown());
	}

	/** The vouchers-short dialog's 去购买团购券, on a one-tap order that the user's vouchers don't cover. */
	private View buyVouchersInstead() throws Exception {
		FuelPaymentTest.order(FuelPaymentTest.openAddgas(), "1000");
		return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1);
	}

	/** Buys a voucher of the catalogue by Alipay, whose stand-in answers the status given. */
	private VoucherBuyActivity buy(VoucherActivity catalogue, String status) throws Exception {
		page(catalogue, R.id.viewPager, R.id.voucher_listview1).performItemClick(null, 0, 0);
		VoucherDetail detail = start(shadowOf(catalogue).getNextStartedActivity());
		detail.findViewById(R.id.voucherdetail_commit).performClick();
		VoucherBuyActivity buy = start(shadowOf(detail).getNextStartedActivity());
		// The order id starting with VO is taken as the sign that the order has been created, and
		// only then is payment begun.
		waitFor(() -> text(buy, R.id.voucherbuy_orderid).startsWith("VO"));
		((CheckBox) buy.findViewById(R.id.voucherbuy_alipay)).performClick();
		PayTask.answer(status);
		// The toast is cleared, so the following wait only ends on the toast this payment shows.
		ShadowToast.reset();
		buy.findViewById(R.id.voucherbuy_commit).performClick();
		waitFor(() -> toast() != null);
		return buy;
	}

	@Test
	public void aPaidVoucherOrderGoesWhereThePurchaseStarted() throws Exception {
		// Opening the catalogue from the dialog's button is what must set buyWay to
		// BuyVoucher&Use.
		openCatalogue(buyVouchersInstead());
		assertEquals("BuyVoucher&Use", StaticUser.buyWay);
		VoucherBuyActivity buy = buy(openCatalogue(), "9000");
		assertEquals("支付成功", toast());
		assertEquals(MyVoucherActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent()
				.getClassName());

		// The same paid purchase started from the vouchers-short dialog returns to Addgas rather
		// than MyVoucherActivity.
		buy = buy(openCatalogue(buyVouchersInstead()), "9000");
		assertEquals(Addgas.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alipayPendingAndFailureAreTold() throws Exception {
		logIn("1", "13800000000");
		buy(openCatalogue(), "8000");
		// Status 8000 and 4000 each give their own toast. Both payments run on the same logged-in
		// user.
		assertEquals("支付结果确认中", toast());
		buy(openCatalogue(), "4000");
		assertEquals("支付失败", toast());
	}

	@Test
	public void myVoucherOpensItsDetail() throws Exception {
		logIn("1", "13800000000");
		MyVoucherActivity mine = start(new Intent().setClassName("com.example.boshenggasstationapp",
				MyVoucherActivity.class.getName()).putExtra("isFromBuyVoucher", "0"));
		ListView usable = page(mine, R.id.myvoucher_viewPager, R.id.voucher_listview1);
		waitFor(() -> usable.getAdapter() != null);
		assertEquals(2, usable.getAdapter().getCount());
		usable.performItemClick(null, 0, 0);
		// The item click's intent is read from the application rather than from the activity.
		Intent open = shadowOf(mine.getApplication()).getNextStartedActivity();
		assertEquals(MyVoucherDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("余额200", text(start(open), R.id.voucherdetail_left));
	}

	@Test
	public void aVipBookingIsOrdered() throws Exception {
		logIn("1", "13800000000");
		setPosition(30.66, 104.06);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_rl_arraw).performClick();
		VipAppointmentActivity vip = start(shadowOf(main).getNextStartedActivity());
		waitFor(() -> text(vip, R.id.vip_name).equals("天府大道加油站"));
		((EditText) vip.findViewById(R.id.vip_price)).setText("100");
		vip.findViewById(R.id.vip_commit).performClick();
		// Peeking leaves the intent queued, so the next line can still take it with
		// getNextStartedActivity.
		waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
		assertEquals(UseVoucherBuy.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
		// A VIP booking leads to UseVoucherBuy and records Vip as the way of buying.
		assertEquals("Vip", StaticUser.buyWay);
	}

	@Test
	public void myVipBookingsAreListed() throws Exception {
		logIn("1", "13800000000");
		MyVipActivity mine = start(new Intent().setClassName("com.example.boshenggasstationapp",
				MyVipActivity.class.getName()).putExtra("isFromAppointment", "0"));
		ListView list = loaded(mine, R.id.my_viplistview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("天府大道加油站", ((TextView) row.findViewById(R.id.my_vip_list_name)).getText().toString());
	}
}
