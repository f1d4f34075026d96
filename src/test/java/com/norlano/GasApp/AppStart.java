/*
 * Each screen passes through show, which starts it with ServerTest.start and prints its visible
 * texts. printTexts walks the view tree depth first and prints every shown TextView with non-empty
 * text. loaded then blocks until the home list has an adapter, so the printed texts and the
 * picture include the stations.
 */
package com.norlano.GasApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.boshenggasstationapp.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as the host: starts the stub server, launches the activity that the manifest names as the launcher,
 * goes through the guide into the home screen, waits for the stations around, prints the texts on screen and
 * saves target/start.png.
 * Run alone: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		setPosition(30.66, 104.06);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity guide = show(launch);
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		// The commit button is looked up after the pager above has moved to index 3, the fourth
		// and last page as GuideTest counts them.
		guide.getWindow().getDecorView().findViewById(R.id.guide_commit).performClick();
		Activity main = show(shadowOf(guide).getNextStartedActivity());
		ListView stations = loaded(main, R.id.search_listview);
		System.out.println("== MainActivity, with the stations around");
		printTexts(main.getWindow().getDecorView());

		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		View decor = main.getWindow().getDecorView();
		// Drawing needs a measured and laid-out tree; EXACTLY specs force the same 480×800 as the
		// bitmap, so the picture does not depend on the emulated screen size.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		decor.draw(new Canvas(bitmap));
		// try-with-resources closes the file even if compress throws; FileOutputStream fails if
		// the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}

	private static Activity show(Intent intent) throws Exception {
		Activity activity = start(intent);
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
		return activity;
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
