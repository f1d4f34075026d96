package com.norlano.GasApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.User;
import com.norlano.GasApp.https.JsonUtils;
import com.example.boshenggasstationapp.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the test class against a fresh stub server, which the app reaches through its gasapp.server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("gasapp.server", StubServer.start());
	}

	@Before
	public void resetServer() throws Exception {
		StubServer.reset();
		StaticUser.isLogin = false;
	}

	/** Runs the main looper until the background work that the screens started has given this. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	/** Points the app's actions at a port where nothing listens, as when the network is down, or back at the stub server. */
	public static void networkDown(boolean down) {
		Url.url_base = (down ? "http://127.0.0.1:1" : System.getProperty("gasapp.server")) + "/action/";
	}

	/** The text of a screen's TextView. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A screen's ListView, once the screen's load has given it an adapter. */
	public static ListView loaded(Activity activity, int id) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Hands the result that a screen has set to the screen that opened it. */
	public static void returnResult(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(new Intent(caller, callee.getClass()), Activity.RESULT_OK,
				shadowOf(callee).getResultIntent());
	}

	/** The text of the latest custom toast (BaseActivity.showCustomToast), or null. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null || toast.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/** A user stored as the login stores one. */
	public static void logIn(String id, String mobile) {
		RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).edit().putString("id", id)
				.putString("username", mobile).commit();
		StaticUser.isLogin = true;
		StaticUser.setStaticUser(JsonUtils.parseObjectFromJson("{\"id\":\"" + id + "\",\"username\":\"" + mobile
				+ "\",\"oiltype\":\"3\"}", User.class));
	}

	/** Starts the activity that an intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** The device's position, as the home screen reads it. */
	public static void setPosition(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}
}
