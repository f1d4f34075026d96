/*
 * Exercises the login screen end to end on top of ServerTest. Each test opens Activity_Login from
 * the main screen's personal-center button, types a phone number and asks for a verification code.
 * The code the activity holds is read from its private verCode field, so a test can either enter
 * it or enter a different one. Success is checked through preferences, StaticUser and SelfCenter,
 * and refusals through the latest toast.
 */
package com.norlano.GasApp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norlano.GasApp.ServerTest;
import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.activity.selfcenter.SelfCenter;
import com.norlano.GasApp.bean.StaticUser;
import com.example.boshenggasstationapp.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

	/**
	 * The position is set before MainActivity is built. The click must start Activity_Login, and
	 * that same intent is then used to build the login activity, so it gets the same extras.
	 */
	private Activity_Login openLogin() {
		setPosition(30.66, 104.06);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mainactionbar_geren).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Login.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Activity_Login.class, intent).setup().get();
	}

	private static void type(Activity_Login login, int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	/**
	 * Reads verCode by reflection only once the waitFor condition holds, which is when the field
	 * no longer equals "!-". Reading earlier would return that value rather than the code the
	 * activity received.
	 */
	private static String sentCode(final Activity_Login login) throws Exception {
		final Field field = Activity_Login.class.getDeclaredField("verCode");
		field.setAccessible(true);
		waitFor(() -> !"!-".equals(field.get(login)));
		return (String) field.get(login);
	}

	@Test
	public void aNewUserLogsInWithTheSentCode() throws Exception {
		Activity_Login login = openLogin();
		type(login, R.id.login_phonenum, "13912345678");
		login.findViewById(R.id.login_getverifycode).performClick();
		String code = sentCode(login);
		type(login, R.id.login_verifycode, code);
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_verifycode));
		login.findViewById(R.id.login_commit).performClick();

		// The load area becoming visible is taken as the end of the login, so the stored username
		// and StaticUser are only checked after it.
		waitFor(() -> login.findViewById(R.id.login_new_ll_load).getVisibility() == View.VISIBLE);
		assertEquals("13912345678", login.getSharedPreferences("test", 0).getString("username", ""));
		assertEquals("13912345678", StaticUser.staticUser.getUsername());
		login.findViewById(R.id.login_start).performClick();
		assertTrue(login.isFinishing());

		// A fresh MainActivity now opens SelfCenter straight away, and the new user's figures are
		// expected at zero.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mainactionbar_geren).performClick();
		SelfCenter self = start(shadowOf(main).getNextStartedActivity());
		waitFor(() -> text(self, R.id.selfcenter_paymoney).equals("0"));
		assertEquals("0元", text(self, R.id.voucherDiscountMoney));
	}

	@Test
	public void aShortNumberIsRefused() {
		Activity_Login login = openLogin();
		// Ten digits, one short of eleven. The request is refused with a toast, and the get-code
		// button stays clickable.
		type(login, R.id.login_phonenum, "1391234567");
		login.findViewById(R.id.login_getverifycode).performClick();
		assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.login_getverifycode).isClickable());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		Activity_Login login = openLogin();
		type(login, R.id.login_phonenum, "13800000000");
		login.findViewById(R.id.login_getverifycode).performClick();
		String code = sentCode(login);
		for (String wrong : new String[] { "123456", "666666" }) {
			ShadowToast.reset();
			// A wrong candidate that happens to equal the sent code is swapped for 123457, so both
			// tries are wrong. For example, a sent code of 666666 makes the second try type
			// 123457.
			type(login, R.id.login_verifycode, code.equals(wrong) ? "123457" : wrong);
			login.findViewById(R.id.login_commit).performClick();
			assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		}
		assertNull(login.getSharedPreferences("test", 0).getString("username", null));
	}
}
