/*
 * Runs the app as a user would, from the launcher activity in the manifest through the guide's
 * button to home, with the server replacement running. Each screen's visible texts are printed and
 * its window is drawn to a PNG under target/screens. Native graphics mode makes the saved images
 * show real pixels.
 */
package com.evdatix.zhuweishang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its user does (README): the launcher activity of the manifest, with the
 * server replacement running. Prints each screen's texts and saves it under target/screens.
 * Left out of the plain test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// The launcher class is read from the manifest and loaded by name, so the run follows
		// whatever the manifest names.
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Activity guide = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		show(guide, "start");

		guide.findViewById(R.id.register_button).performClick();
		Intent home = shadowOf(guide).getNextStartedActivity();
		// Home is built from the intent the guide actually started, with its class loaded by name
		// like the guide's.
		final Activity main = Robolectric.buildActivity(
				Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
		waitUntil("recommended apps", new Condition() {
			public boolean met() {
				// Waits for item views in the grid, not just adapter rows, so the picture shows
				// them.
				return ((GridView) main.findViewById(R.id.main2_gridview)).getChildCount() > 0;
			}
		});
		show(main, "home");
	}

	private static void show(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
		// The decor view must have a width and height above zero by now, since createBitmap
		// rejects a size of zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   saved target/screens/" + name + ".png");
	}

	private static void collect(View view, StringBuilder texts) {
		// An invisible or gone view ends the walk for its whole subtree, so hidden texts are not
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only text views with some text are printed; a group's texts follow in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
