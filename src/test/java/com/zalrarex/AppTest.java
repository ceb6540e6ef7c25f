package com.zalrarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.LoginActivity;
import com.zalrarex.server.service.remote.MqttService;
import com.zalrarex.testing.AppRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Shared by the tests: waiting for the app's requests, and logging in as the catalogue's user. */
public final class AppTest {
	public static final String MOBILE = "13800138000", PASSWORD = "123456";

	/**
	 * Runs the main looper until done holds (the app's requests answer on background threads). The deadline is
	 * only a net against a hang: a loaded machine may take minutes over an answer.
	 */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 600000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Lets the answers a test has set going (HTTP, images) land within it (AppRunner, after each test): one landing
	 * later would lay out its screens while the next test runs. The app's requests run as AsyncTasks.
	 */
	public static void settle() {
		try {
			ImageLoader.getInstance().stop();
		} catch (RuntimeException e) {
			// not set up in this test
		}
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Taps a control as a user would: one the screen shows, laid out with a size to tap. */
	public static void tap(View v) {
		shown(v).performClick();
	}

	/** The view, once laid out, if a user can see and tap it: shown, with a size. */
	public static View shown(View v) {
		ShadowLooper.idleMainLooper();
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
			throw new AssertionError("a user can't see or tap " + v);
		return v;
	}

	/** The row view a list or grid has attached for position (headers counted) now, or null when it shows none. */
	public static View row(AdapterView<?> list, int position) {
		int i = position - list.getFirstVisiblePosition();
		return i >= 0 && i < list.getChildCount() ? list.getChildAt(i) : null;
	}

	/** The row view at position (headers counted) once the list or grid has attached it. */
	public static View attachedRow(AdapterView<?> list, int position) {
		await(() -> row(list, position) != null);
		return row(list, position);
	}

	/** Drags a pull-to-refresh view down as a finger would, far enough to refresh it. */
	public static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 900; y += 50)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	/** Plays Android's part in binding MqttService (AppRunner, before each test): Robolectric hands a bound service no binder. */
	public static MqttService bindMqttService() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<MqttService> service = Robolectric.buildService(MqttService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
				service.get().onBind(null));
		return service.create().get();
	}

	/** Logs in through LoginActivity as the user a test asks for. */
	public static LoginActivity login(String mobile, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_name)).setText(mobile);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	/** Starts each test from the catalogue, logged in as its user. */
	public static void loggedIn() {
		AppRunner.server().reset();
		LoginActivity a = login(MOBILE, PASSWORD);
		await(() -> a.isFinishing() && LoginUtil.isLogin(a)); // a login of an earlier test may still be stored
	}
}
