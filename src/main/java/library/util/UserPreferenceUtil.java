/*
 * Singleton store over the private "halo_user" preferences file, laid out like PreferenceUtil:
 * primitives stored directly, objects as Base64 text of Java-serialized bytes. The
 * SharedPreferences handle is loaded lazily by the first method given a context and reused
 * afterwards. Writing null, or a failed getObject decode, removes the key, and each write commits
 * synchronously.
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

public class UserPreferenceUtil
{
	public static final String PREFS_NAME = "halo_user";

	private static final String TAG = "SharePreferenceUserUtil";
	
	/**
	 * Message of the most recent decode failure in getObject; never cleared here.
	 */
	public static String lastError = null;

	private static UserPreferenceUtil instance;

	private SharedPreferences prefs;

	private UserPreferenceUtil()
	{
	}

	private SharedPreferences getPrefs(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
	}

	public static UserPreferenceUtil getInstance()
	{

		if (instance == null)
		{
			instance = new UserPreferenceUtil();
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public void putObject(Context context, final String key, final Object value)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}

		if (value == null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			// Null deletes the key, so getObject afterwards returns null.
			editor.remove(key);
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
				// Base64 flag 0 (DEFAULT) must match the flag used when decoding in getObject.
				valueString = Base64.encodeToString(baos.toByteArray(), 0);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// On a serialization error the stored value is an empty string, which getObject reads
			// as absent.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, valueString);
			editor.commit();
		}
	}

	public int getInt(Context context, String key, int def)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}
		return prefs.getInt(key, def);
	}

	public String getString(Context context, String key)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}
		// Only a missing "uid" defaults to null; other missing keys return an empty string.
		String result = key != null && "uid".equals(key) ? null : "";

		return prefs.getString(key, result);
	}

	public void putString(Context context, String key, String value)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public boolean getBoolean(Context context, String key, boolean def)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}
		return prefs.getBoolean(key, def);
	}

	public int getIntOrZero(Context context, String key)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}
		return prefs.getInt(key, 0);
	}

	public void clear(Context context)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}
		// Unlike PreferenceUtil.clear, this loads the handle first, so it clears the file even
		// when nothing else has run.
		prefs.edit().clear().commit();
	}

	public void putInt(Context context, String key, int value)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putBoolean(Context context, String key, boolean value)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBooleanOrFalse(Context context, String key)
	{
		if (prefs == null)
		{
			prefs = getPrefs(context);
		}
		return prefs.getBoolean(key, false);
	}

	public Object getObject(final Context context, final String key)
	{
		Object obj = null;
		ObjectInputStream ois = null;

		if (prefs == null)
		{
			prefs = getPrefs(context);
		}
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
				// 读取失败时移除该值
				getInstance().putObject(context, key, null);
				// Reached for bad Base64, an unknown class or a stream error; the key was already
				// removed, so the next read skips decoding and returns null.
				lastError = e.toString();
				Log.e(TAG, e.toString());
			}
		}

		return obj;
	}
}
