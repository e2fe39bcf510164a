/*
 * String and TextView helpers: a weighted length count, a whole-string pattern check, truncation,
 * conversions between arrays and lists, showing or hiding text views by content, and appending a
 * query parameter to a URL.
 */
package library.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{

    /**
     * 获取文本长度
     */
    public static int getTextLength(String text)
    {
        // Each character weighs 1 if it matches the pattern and 0.5 otherwise; the sum is rounded
        // up and doubled, so three non-matching characters give 1.5, then 2, then 4.
        double length = 0d;
        int index = 0;

        while (index < text.length())
        {
            String dex = text.substring(index, index + 1);
            if (dex.matches(""))

            {
                // 匹配的字符+1，否则+0.5
                length += 1;
            }
            else
            {
                length += 0.5;
            }
            index++;
        }
        return (int)(Math.ceil(length) * 2);
    }

    public static boolean matchesPattern(String str)
    {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static String truncate(String src)
    {
        String result = "";
        if (!TextUtils.isEmpty(src))
        {
            final int MAX_LEN = 100;
            final String SUFFIX = "...";

            if (src.length() > MAX_LEN)
            {
                // Longer input keeps its first 100 characters plus "...", 103 characters in all;
                // null or empty input gives an empty string.
                result = src.substring(0, MAX_LEN) + SUFFIX;
            }
            else
            {
                result = src;
            }
        }

        return result;
    }

    public static String[] toStringArray(ArrayList<String> listdata)
    {
        String[] array = new String[listdata.size()];
        listdata.toArray(array);
        return array;
    }

    public static void setTextAndVisibility(TextView v, String text, boolean isGone)
    {
        if (!TextUtils.isEmpty(text))
        {
            v.setVisibility(View.VISIBLE);
            v.setText(text.toString().trim());
        }
        else
        {
            // Empty text leaves the view's previous text in place and only picks GONE or VISIBLE
            // from isGone.
            if (isGone)
            {
                v.setVisibility(View.GONE);
            }
            else
            {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

	public static void setTextOrHide(final TextView view, String content)
	{
		if (!TextUtils.isEmpty(content))
		{
			if (view != null)
			{
				view.setVisibility(View.VISIBLE);
				view.setText(content.toString().trim());
			}
		}
		else
		{
			if (view != null)
			{
				view.setVisibility(View.GONE);
			}
		}
	}

    public static ArrayList<String> toArrayList(String[] array)
    {
        ArrayList<String> al = new ArrayList<String>(0);
        for (int i = 0; i < array.length; i++)
        {
            al.add(array[i]);
        }
        return al;
    }

	public static String appendParam(String url, String param, String value)
	{
		String result = url;
		String str = url.contains("?") ? "&" : "?";
		// Neither name nor value is URL-encoded; "a?x=1" with y and 2 gives "a?x=1&y=2", and "a"
		// gives "a?y=2".
		result += str + param + "=" + value;
		return result;
	}
	
	

}
