/*
 * Stores update-related values in the "VersionUp" preferences file under three independent keys: a
 * URL string, a long time value and a Version serialized as JSON. Each writer commits one key.
 * Each reader returns a default when its key is absent: an empty string, 0 or null. Every method
 * calls instance first to create the shared static handle.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrarex.juju.model.Version;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpSp {
	/**
	 * Created once from the first Context passed in and shared by all methods.
	 */
	private static SharedPreferences preference = null;
	private static final String VersionUp = "VersionUp";
	private static final String Version = "Version";
	private static final String VersionTime = "VersionTime";
	private static final String VersionURL = "URL";

	public static void instance(Context c) {
		if (preference == null) {
			preference = c.getSharedPreferences(VersionUp, 0);
		}
	}

	public static void writeaURL(Context c, String url) {
		instance(c);
		SharedPreferences.Editor ed = preference.edit();
		ed.putString(VersionURL, url);
		ed.commit();
	}

	public static String getURL(Context c) {
		instance(c);
		String url = "";
		if (preference.contains(VersionURL)) {
			url = preference.getString(VersionURL, "");
		}
		return url;
	}

	public static void writea(Context c, long time) {
		instance(c);
		SharedPreferences.Editor ed = preference.edit();
		ed.putLong(VersionTime, time);
		ed.commit();
	}

	public static long get(Context c) {
		instance(c);
		long time = 0L;
		if (preference.contains(VersionTime)) {
			time = preference.getLong(VersionTime, 0L);
		}
		return time;
	}

	public static void writeVs(Context c, Version vs) {
		instance(c);
		SharedPreferences.Editor ed = preference.edit();
		JSONObject js = new JSONObject();
		try {
			// writeVs and getVs must agree on the numeric keys "1" to "4" and their types, since
			// versionCode is read back with getInt.
			js.put("1",vs.packageName);
			js.put("2", vs.versionCode);
			js.put("3", vs.versionName);
			js.put("4", vs.path);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ed.putString(Version, js.toString());
		ed.commit();
	}

	public static Version getVs(Context c) {
		instance(c);
		Version vs = null;
		if (preference.contains(Version)) {
			String vsStr = preference.getString(Version, "");
			// The Version is created before parsing, so a JSON error returns it holding only the
			// fields set before the failing key.
			vs = new Version();
			try {
				JSONObject js = new JSONObject(vsStr);
				vs.packageName = js.getString("1");
				vs.versionCode = js.getInt("2");
				vs.versionName = js.getString("3");
				vs.path = js.getString("4");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return vs;
	}

}
