/*
 * Same serialized-object and primitive store as the other preference singletons, but over the
 * "halo_process" file opened with MODE_MULTI_PROCESS. Each get and put method fetches the
 * SharedPreferences again before use, replacing the cached handle. clear() instead reuses
 * whichever handle the previous call left, and does nothing before any call.
 */
package library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ProcessPreferenceUtil
{
	public static final String PREFS_NAME = "halo_process";

	private static final String TAG = "SharePreferenceUtil";
	
	public static String lastError = null;

	private static ProcessPreferenceUtil instance;

	private SharedPreferences prefs;

	private ProcessPreferenceUtil()
	{
	}

	private SharedPreferences getPrefs(Context context)
	{
		// MODE_MULTI_PROCESS makes each getSharedPreferences call recheck the file on disk, which
		// is why the get and put methods call this every time rather than keeping the first
		// handle.
		return context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
	}

	public static ProcessPreferenceUtil getInstance()
	{

		if (instance == null)
		{
			instance = new ProcessPreferenceUtil();
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public void putObject(Context context, final String key, final Object value)
	{
		prefs = getPrefs(context);

		if (value == null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			// Unlike the other preference classes, null writes an empty string instead of removing
			// the key; getObject treats that empty value as absent.
			editor.putString(key, "");
			editor.commit();
		}
		else
		{
			String valueString = "";
			ObjectOutputStream oos = null;

			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeObject(value);
				valueString = Base64.encodeToString(baos.toByteArray(), 0);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// A serialization failure leaves valueString empty, which reads back as null.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, valueString);
			editor.commit();
		}
	}

	public int getInt(final Context context, String key, int def)
	{

		prefs = getPrefs(context);
		return prefs.getInt(key, def);
	}

	public String getString(Context context, String key)
	{
		prefs = getPrefs(context);
		// A missing "uid" gives null; any other missing key gives an empty string.
		String result = key != null && "uid".equals(key) ? null : "";

		return prefs.getString(key, result);
	}

	public void putString(Context context, String key, String value)
	{
		prefs = getPrefs(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public boolean getBoolean(final Context context, String key, boolean def)
	{
		prefs = getPrefs(context);
		return prefs.getBoolean(key, def);
	}

	public int getIntOrZero(final Context context, String key)
	{
		prefs = getPrefs(context);
		return prefs.getInt(key, 0);
	}

	public void clear()
	{
		if (prefs != null)
		{
			// Uses the handle from the last call, so it does nothing if no method has run yet.
			prefs.edit().clear().commit();
		}
	}

	public void putInt(final Context context, String key, int value)
	{
		prefs = getPrefs(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putBoolean(final Context context, String key, boolean value)
	{
		prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBooleanOrFalse(Context context, String key)
	{
		prefs = getPrefs(context);
		return prefs.getBoolean(key, false);
	}

	public Object getObject(final Context context, final String key)
	{
		Object obj = null;
		ObjectInputStream ois = null;

		prefs = getPrefs(context);
		String valueString = prefs.getString(key, "");

		if (!TextUtils.isEmpty(valueString))
		{
			try
			{
				byte[] val = valueString.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(val, 0));
				ois = new ObjectInputStream(bais);
				obj = ois.readObject();
			}
			catch (Exception e)
			{
				// 读取失败时清除该值
				getInstance().putObject(context, key, null);
				// The key has just been overwritten with an empty string, so later reads return
				// null without retrying the decode.
				lastError = e.toString();
				Log.e(TAG, e.toString());
			}
		}

		return obj;
	}
}
