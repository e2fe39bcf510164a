/*
 * Adds a user_id and a device_id to an event's parameter bag. The device id is the MD5 hex of the
 * Android ID joined with the build serial, and user_id comes from the cached user, or stays empty
 * when no user is cached.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CommonParams
{
	private static String deviceId(Context context)
	{
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);

		String serialNumber = android.os.Build.SERIAL;
		// If MD5 is unavailable, the exception is printed and this raw joined string is returned
		// unhashed.
		String ret = androidId + serialNumber;
		try
		{
			ret = md5Hex(ret);
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	private static String md5Hex(String str) throws NoSuchAlgorithmException
	{
		StringBuilder buff = new StringBuilder();
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] md5Bytes = digest.digest(str.getBytes());
		for (int i = 0; i < md5Bytes.length; i++)
		{
			// Masking maps a signed byte to 0..255, and values under 16 get a leading zero so each
			// byte becomes two hex digits: byte -1 gives 255, "ff"; byte 10 gives "0a"; 16 bytes
			// yield 32 characters.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
			{
				buff.append(0);
			}
			buff.append(Integer.toHexString(val));
		}
		return buff.toString();
	}

	public static void putCommonParams(Context context, String dataEventName,
			DataEventParams params)
	{
		if (params == null)
		{
			params = new DataEventParams();
		}
		String user_id = "";
		if (UserInfoCache.getUserInfo(context) != null)
		{
			user_id = UserInfoCache.getUserInfo(context).id;
		}
		params.putParams("user_id", user_id);
		params.putParams("device_id", deviceId(context));
        Map<String, String> props = new HashMap<>();
        for (Object key : params.keySet()) {
            if (key instanceof String && params.get(key) instanceof String) {
                props.put((String) key, (String) params.get(key));
            }
        }
	}
}
