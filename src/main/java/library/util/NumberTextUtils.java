/*
 * Spells numbers out one decimal digit at a time through the digits table, adding a units entry
 * for each nonzero digit's place. decimalToText splits a double's string form at the point and
 * spells the two sides separately.
 */
package library.util;

import java.text.DecimalFormat;

/**
 * 数字工具类
 */
public class NumberTextUtils
{
	static String[] units = {"", "", "", "", "", "", "", "",
			"", "", "", "", ""};

	static char[] digits = {};

	/**
	 * 整数转换成文字
	 */
	public static String intToText(int num)
	{
		String sign = num < 0 ? "-" : "";
		// Widening to long first keeps Integer.MIN_VALUE positive: its absolute value 2147483648
		// does not fit in an int.
		char[] val = String.valueOf(Math.abs((long) num)).toCharArray();
		int len = val.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++)
		{
			String m_val = val[i] + "";
			int n = Integer.valueOf(m_val);
			boolean isZero = n == 0;
			// Units are picked by place counted from the right, so for 305 the three digits map to
			// units[2], units[1] and units[0].
			String unit = units[(len - 1) - i];
			if (isZero)
			{
				// A zero right after another zero is skipped, so a run of zeros yields one zero
				// digit and no unit.
				if (i > 0 && '0' == val[i - 1])
				{
					continue;
				}
				else
				{
					sb.append(digits[n]);
				}
			}
			else
			{
				sb.append(digits[n]);
				sb.append(unit);
			}
		}
		return sign + sb.toString();
	}

	/**
	 * 小数转换成文字
	 */
	public static String decimalToText(double decimal)
	{
		String sign = decimal < 0 ? "-" : "";
		String doubleStr = String.valueOf(Math.abs(decimal));
		int d_index = doubleStr.indexOf(".");
		int pre = Integer.valueOf(doubleStr.substring(0, d_index));
		String end = doubleStr.substring(d_index + 1);
		return sign + intToText(pre) + "." + digitsToText(end);
	}

	/**
	 * 逐位将数字转换成文字
	 */
	public static String digitsToText(String num)
	{
		char[] val = num.toCharArray();
		int len = val.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++)
		{
			String m_val = val[i] + "";
			int n = Integer.valueOf(m_val);
			sb.append(digits[n]);
		}
		return sb.toString();
	}

	/**
	 * 数字格式化 double转 String
	 */
	public static String formatDecimal(double num)
	{
		return new DecimalFormat("#0.##### ").format(num);
	}

}
