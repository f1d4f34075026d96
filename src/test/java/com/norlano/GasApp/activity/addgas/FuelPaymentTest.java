/*
 * Drives the fuel payment screens against the stub server, one activity at a time. Each click that
 * opens a screen leaves an intent on the shadow, which start turns into the next activity. Screens
 * opened for a result get it back through returnResult. After a click, waitFor idles the main
 * looper until background requests have produced the expected view, dialog or toast.
 */
package com.norlano.GasApp.activity.addgas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlano.GasApp.QRCode.CaptureActivity;
import com.norlano.GasApp.ServerTest;
import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.activity.QRaddgas.AddCarNumFromList;
import com.norlano.GasApp.activity.QRaddgas.CarNumList;
import com.norlano.GasApp.activity.QRaddgas.SetOilGunActivity;
import com.norlano.GasApp.activity.QRaddgas.UseMoneyBuy;
import com.norlano.GasApp.activity.QRaddgas.UseVoucherBuy;
import com.norlano.GasApp.activity.comment.CommentActivity;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.base.BaseDialog;
import com.example.boshenggasstationapp.R;
import com.example.boshenggasstationapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FuelPaymentTest extends ServerTest {

	@After
	public void unpaid() {
		// Puts both payment answers back after each test, so the answerPayment(0) set in one test
		// does not carry into the next.
		WXAPIFactory.answerPayment(-1);
		PayTask.answer("4000");
	}

	/** One-tap pay from the home screen, loaded with the nearest station. */
	public static Addgas openAddgas() throws Exception {
		// Set before the build, because setup() takes MainActivity through create, start and
		// resume in one call.
		logIn("1", "13800000000");
		setPosition(30.66, 104.06);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_btn1).performClick();
		Addgas addgas = start(shadowOf(main).getNextStartedActivity());
		// A non-empty plate text is the sign that Addgas has finished its background load.
		waitFor(() -> ((TextView) addgas.findViewById(R.id.addgas_chepai)).length() > 0);
		return addgas;
	}

	/** Picks a row of the bottom view that a click opened. */
	private static void pick(Activity activity, int clicked, int position) {
		activity.findViewById(clicked).performClick();
		// The click opened a dialog holding the lv_list menu; the row view comes straight from the
		// adapter, because performItemClick wants one and the list's children may not exist yet.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
	}

	/** Orders with the amount given and returns the screen that the order opens. */
	public static Intent order(Addgas addgas, String amount) throws Exception {
		// Clearing earlier toasts and dialogs makes the wait below react only to what this order
		// produces.
		ShadowToast.reset();
		ShadowDialog.reset();
		((EditText) addgas.findViewById(R.id.addgas_price)).setText(amount);
		addgas.findViewById(R.id.addgas_jiayou).performClick();
		// An order ends in a started screen, a BaseDialog or a toast, so the wait stops at
		// whichever comes first and callers check which it was.
		waitFor(() -> shadowOf(addgas).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() instanceof BaseDialog
				|| toast() != null);
		// Null when the order ended in a dialog or toast, as theAmountIsChecked expects for a
		// malformed amount.
		return shadowOf(addgas).getNextStartedActivity();
	}

	@Test
	public void oneTapPayOpensTheCashScreen() throws Exception {
		Addgas addgas = openAddgas();
		assertEquals("天府大道加油站", text(addgas, R.id.tv_youzhan));
		assertEquals("川A88888", text(addgas, R.id.addgas_chepai));
		pick(addgas, R.id.addgas_youhao, 0);
		assertEquals("93#(92#)", text(addgas, R.id.tv_youhao));
		Intent cash = order(addgas, "100");
		assertEquals(UseMoneyBuy.class.getName(), cash.getComponent().getClassName());
		UseMoneyBuy pay = start(cash);
		assertEquals("天府大道加油站", text(pay, R.id.usemoneybuy_stationname));
		assertEquals("100.0元", text(pay, R.id.usemoneybuy_payprice));
		// Idling runs the pending layout; a width above zero shows that the pay button was laid
		// out and is not GONE.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pay.findViewById(R.id.usemoneybuy_alipay).getWidth() > 0);
	}

	@Test
	public void eachOrderStatusHasItsWay() throws Exception {
		Addgas addgas = openAddgas();
		// This test skips the oil pick that oneTapPayOpensTheCashScreen makes, and here ordering
		// 100 opens the voucher screen and records that in StaticUser.buyWay.
		assertEquals(UseVoucherBuy.class.getName(), order(addgas, "100").getComponent().getClassName());
		assertEquals("UseVoucherBuy", StaticUser.buyWay);

		// Ordering 1000 ends in a BaseDialog instead of a screen; its second button then starts
		// the cash screen.
		order(addgas, "1000");
		assertTrue(ShadowDialog.getLatestDialog() instanceof BaseDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button2).performClick();
		waitFor(() -> shadowOf(addgas).peekNextStartedActivity() != null);
		assertEquals(UseMoneyBuy.class.getName(), shadowOf(addgas).getNextStartedActivity().getComponent()
				.getClassName());

		// Ticking the invoice check and then switching to the second station hides the check row
		// and shows the invoice note; an order of 150 there gets the below-minimum toast.
		addgas.findViewById(R.id.addgas_check).performClick();
		pick(addgas, R.id.addgas_youzhan, 1);
		waitFor(() -> addgas.findViewById(R.id.tv_isUseInvoice).getVisibility() == View.VISIBLE);
		assertEquals("人民南路加油站", text(addgas, R.id.tv_youzhan));
		assertEquals(View.GONE, addgas.findViewById(R.id.addgas_rl_check).getVisibility());
		order(addgas, "150");
		assertEquals("不足最低消费", toast());
	}

	@Test
	public void theAmountIsChecked() throws Exception {
		Addgas addgas = openAddgas();
		// "1.2.3" is not a number, so nothing starts and order returns null; 99.5 parses but is
		// under the 100 minimum that the toast names.
		assertEquals(null, order(addgas, "1.2.3"));
		assertEquals("请正确填写支付金额", toast());
		order(addgas, "99.5");
		assertEquals("支付金额不足最低消费100元~", toast());
	}

	@Test
	public void aScannedCodeLeadsToAnOrder() throws Exception {
		logIn("1", "13800000000");
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// The camera is a private field of CaptureActivity, read by reflection to give it a
		// 200×200 preview that matches the frame built below.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(200, 200);
		camera.setParameters(parameters);
		BitMatrix code = new QRCodeWriter().encode("101", BarcodeFormat.QR_CODE, 200, 200);
		// The frame is sized as a YUV 4:2:0 image such as NV21, the camera's default preview
		// format: 200×200 luminance bytes plus half as many chroma bytes, 60000 in all. Only the
		// luminance plane is filled, 0 for dark modules and 255 for light ones.
		byte[] frame = new byte[200 * 200 * 3 / 2];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// The assertion right after expects the scan to have run within this call, with no
		// waiting.
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("101", StaticUser.scanMapId);

		SetOilGunActivity gun = start(shadowOf(capture).getNextStartedActivity());
		// The station name for the scanned id arrives in the background, so the test waits for it
		// before entering gun 1.
		waitFor(() -> text(gun, R.id.setoilgun_name).equals("天府大道加油站"));
		((EditText) gun.findViewById(R.id.setoilgun_setgun)).setText("1");
		assertEquals("93#(92#)", text(gun, R.id.setoilgun_oiltype));
		assertEquals("7.32", text(gun, R.id.setoilgun_unitprice));
		gun.findViewById(R.id.setoilgun_set200).performClick();
		gun.findViewById(R.id.setoilgun_commit).performClick();
		waitFor(() -> shadowOf(gun).peekNextStartedActivity() != null);
		assertEquals(UseMoneyBuy.class.getName(), shadowOf(gun).getNextStartedActivity().getComponent().getClassName());
	}

	/** Adds the plate 川A00001 through the add-plate screen that a click on a plates screen opens. */
	public static void addPlate(Activity plates, int button) throws Exception {
		plates.findViewById(button).performClick();
		AddCarNumFromList add = start(shadowOf(plates).getNextStartedActivity());
		((EditText) add.findViewById(R.id.addcar_et)).setText("川A00001");
		add.findViewById(R.id.addcarnum_commit).performClick();
		// The add screen finishes itself once its commit succeeds; only then is its result handed
		// back, so the plates screen can refresh.
		waitFor(() -> add.isFinishing());
		returnResult(plates, add);
	}

	@Test
	public void anAddedPlateIsChosen() throws Exception {
		Addgas addgas = openAddgas();
		addgas.findViewById(R.id.addgas_rl_chepai).performClick();
		CarNumList plates = start(shadowOf(addgas).getNextStartedActivity());
		ListView list = loaded(plates, R.id.carnum_listview);
		addPlate(plates, R.id.carnum_addcar);
		// The added plate is the third row, index 2; clicking it sets the plates screen's result
		// to that plate.
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 2, 2);
		assertEquals("川A00001", shadowOf(plates).getResultIntent().getStringExtra("result"));

		returnResult(addgas, plates);
		assertEquals("川A00001", text(addgas, R.id.addgas_chepai));
	}

	@Test
	public void backFromThePlatesKeepsThePlate() throws Exception {
		Addgas addgas = openAddgas();
		addgas.findViewById(R.id.addgas_rl_chepai).performClick();
		CarNumList plates = start(shadowOf(addgas).getNextStartedActivity());
		// Leaving by back sets an empty result string, which must not replace the plate that
		// Addgas already shows.
		plates.onBackPressed();
		assertEquals("", shadowOf(plates).getResultIntent().getStringExtra("result"));
		returnResult(addgas, plates);
		assertEquals("川A88888", text(addgas, R.id.addgas_chepai));
	}

	@Test
	public void anAddedInvoiceTitleIsChosen() throws Exception {
		Addgas addgas = openAddgas();
		addgas.findViewById(R.id.addgas_check).performClick();
		addgas.findViewById(R.id.addgas_setInvoice).performClick();
		InvoiceActivity titles = start(shadowOf(addgas).getNextStartedActivity());
		ListView list = loaded(titles, R.id.invoice_listview);
		titles.findViewById(R.id.invoice_addinvoice).performClick();
		AddInvoice add = start(shadowOf(titles).getNextStartedActivity());
		// A commit with an empty title gets a failure toast and keeps the screen open; only the
		// commit with a title finishes it.
		add.findViewById(R.id.addinvoice_commit).performClick();
		waitFor(() -> "添加失败".equals(toast()));
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.addinvoice_et)).setText("成都加油站管理有限公司");
		add.findViewById(R.id.addinvoice_commit).performClick();
		waitFor(() -> add.isFinishing());
		returnResult(titles, add);
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		returnResult(addgas, titles);
		assertEquals("成都加油站管理有限公司", text(addgas, R.id.addgas_setInvoice));
	}

	@Test
	public void weChatPaysOnlyWhenTheTestSaysSo() throws Exception {
		Addgas addgas = openAddgas();
		pick(addgas, R.id.addgas_youhao, 0);
		UseMoneyBuy pay = start(order(addgas, "100"));
		// Each commit starts the pay-result screen; whether that screen reports failure or moves
		// on to rating follows the answer set through WXAPIFactory.answerPayment.
		pay.findViewById(R.id.usemoneybuy_commit).performClick();
		WXPayEntryActivity result = start(shadowOf(pay).getNextStartedActivity());
		assertEquals("很抱歉！支付失败......", text(result, R.id.tv_payresult));

		WXAPIFactory.answerPayment(0);
		pay.findViewById(R.id.usemoneybuy_commit).performClick();
		result = start(shadowOf(pay).getNextStartedActivity());
		assertEquals(CommentActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent()
				.getClassName());
	}

	@Test
	public void vouchersPayAndTheRatingIsSent() throws Exception {
		Addgas addgas = openAddgas();
		UseVoucherBuy vouchers = start(order(addgas, "100"));
		assertEquals(1, ((ListView) vouchers.findViewById(R.id.usevoucherbuy_listview)).getAdapter().getCount());
		vouchers.findViewById(R.id.usevoucherbuy_buy).performClick();
		waitFor(() -> shadowOf(vouchers).peekNextStartedActivity() != null);
		CommentActivity rating = start(shadowOf(vouchers).getNextStartedActivity());
		assertEquals("天府大道加油站", text(rating, R.id.comment_stationname));
		((EditText) rating.findViewById(R.id.comment_etcomment)).setText("很快");
		rating.findViewById(R.id.comment_ll_service).performClick();
		assertEquals(0, rating.int_oilService);
		rating.findViewById(R.id.comment_commit).performClick();
		waitFor(() -> shadowOf(rating).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(rating).getNextStartedActivity().getComponent()
				.getClassName());
		assertEquals("评论成功", toast());

		// Built with no intent extras, a rating screen gets the failure toast on commit and stays
		// open.
		CommentActivity again = Robolectric.buildActivity(CommentActivity.class).setup().get();
		again.findViewById(R.id.comment_commit).performClick();
		waitFor(() -> "评论失败".equals(toast()));
		assertFalse(again.isFinishing());
	}
}
