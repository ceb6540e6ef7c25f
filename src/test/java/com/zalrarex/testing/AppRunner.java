package com.zalrarex.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Runs a test under Robolectric against the stand-in server, started once per test JVM on free ports.
 * The app reads its addresses from juju.server and juju.mqtt, set here before any app class loads.
 * The server and this class stay outside Robolectric's sandbox, so every sandbox shares them.
 */
public class AppRunner extends RobolectricTestRunner {
	private static StubServer server;

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		server();
	}

	/** The in-process server; none when a run names its own with juju.server (the start example's -Dstart.args). */
	public static synchronized StubServer server() {
		if (server == null && System.getProperty("juju.server") == null) {
			try {
				server = StubServer.start(0, 0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("juju.server", server.base());
			System.setProperty("juju.mqtt", server.mqttUri());
		}
		return server;
	}

	/**
	 * Each test is a new start of the app, but a sandbox keeps the app's statics from the test before: LoginUtil
	 * keeps its preferences (the saved login) in one, so a test would start logged in as the one before ended.
	 */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Field saved = sandbox.getRobolectricClassLoader().loadClass("com.zalrarex.juju.sharedpreferences.LoginUtil")
				.getDeclaredField("preference");
		saved.setAccessible(true);
		saved.set(null, null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
		// As Android would, give every bind of MqttService its binder (a late login of the test before binds too).
		sandbox.getRobolectricClassLoader().loadClass("com.zalrarex.AppTest").getMethod("bindMqttService").invoke(null);
	}

	/** The answers a test has set going land within it (AppTest.settle), not in the screens of the next test. */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			ReflectionHelpers.callStaticMethod(bootstrappedMethod.getDeclaringClass().getClassLoader(), "com.zalrarex.AppTest", "settle");
		} finally {
			super.afterTest(method, bootstrappedMethod);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.zalrarex.testing.").doNotAcquirePackage("stubserver.")
				.doNotAcquirePackage("io.moquette.").doNotAcquirePackage("io.netty.").build();
	}
}
