package com.zalrarex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrarex.juju.ui.activity.MainActivity;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as Android does (MainApplication from the manifest, then the launcher MainActivity) and saves
 * the first screen to target/start.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the home page once the server's answers show: its shops, categories and ads, with their images
		AppTest.await(() -> activity.findViewById(R.id.fragment_main_list) != null
				&& ((ListView) activity.findViewById(R.id.fragment_main_list)).getCount() > 2
				&& ((GridView) activity.findViewById(R.id.fragment_main_gridview)).getAdapter() != null
				&& ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null
				&& !loading(activity.getWindow().getDecorView()));
		System.out.println("screenshot: " + screenshot(activity, "start").getAbsolutePath());
	}

	/** Whether an image of v (or of a view in it) is still on its way. */
	private static boolean loading(View v) {
		if (v instanceof ImageView && ImageLoader.getInstance().getLoadingUriForView((ImageView) v) != null)
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (loading(((ViewGroup) v).getChildAt(i)))
					return true;
		return false;
	}

	/** Draws a screen, laid out as it shows now, to target/name.png (the calling test runs in GraphicsMode NATIVE). */
	public static File screenshot(Activity activity, String name) throws IOException {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
