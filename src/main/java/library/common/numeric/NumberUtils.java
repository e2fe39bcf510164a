/*
 * Lenient number helpers. The parse methods swallow every exception and fall back to zero, while
 * the format methods turn numbers into fixed-decimal strings through DecimalFormat.
 */
package library.common.numeric;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * 解析非int的Integer，否则返回0
     */
    public static int parseIntOrZero(String numStr) {
        int dou = 0;
        try {
            // Inputs such as null, "12a" or "1.5" all throw here and give 0, so a real "0" cannot
            // be told apart from a failed parse.
            dou = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
        } catch (Exception e) {
        }
        return dou;
    }

    /**
     * 格式化double保留两位小数
     */
    public static String formatDouble(double unFormatNum) {
        String price;
        // The pattern has no digit before the point, so values below 1 lose their leading zero.
        // For example, 0.5 formats as ".50", which the middle branch turns into "0.50".
        DecimalFormat df = new DecimalFormat(".00");
        // Values of 1 or more keep their integer digits, so 3.5 becomes "3.50". Zero, negatives
        // and NaN fail both tests and become "0.00".
        if (unFormatNum >= 1.00) {
            price = "" + df.format(unFormatNum);
        } else if (unFormatNum > 0 && unFormatNum < 1) {
            price = df.format(unFormatNum);
            if (!Character.isDigit(price.charAt(0))) {
                price = "0" + price;
            }
        } else {
            price = "0.00";
        }
        return price;
    }

    /**
     * 解析非数字的时候防止抛出异常，将异常以空字符串到调用代码
     */
    public static String floatToString(float num) {
        String res = "";
        try {
            res = Float.toString(num);
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * 解析非数字的时候防止抛出异常，将异常以空字符串到调用代码
     */
    public static String intToString(int num) {
        String res = "";
        try {
            res = Integer.toString(num);
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * 字符串小数点后数字进行格式化
     *
     * @num :待解析的数字
     * @scale ：保留的小数位数
     * @return 保留指定位数的新的数字
     */
    public static String formatWithDecimals(String num, int scale) {
        // The pattern gets scale digits after the point: scale 1 gives "0.0" and scale 3 gives
        // "0.000". For example, num "3.14159" with scale 2 gives "3.14". Unlike the parse helpers,
        // a null or non-numeric num makes Float.parseFloat throw here.
        StringBuffer bsPattern = new StringBuffer();
        for (int i = 0; i < scale; i++) {
            if (i == 0) {
                bsPattern.append("0.0");
            } else {
                bsPattern.append("0");
            }
        }
        DecimalFormat df = new DecimalFormat(bsPattern.toString());
        return df.format(Float.parseFloat(num));
    }

    /**
     * 解析非long的long类型，否则返回0
     */
    public static long parseLongOrZero(String numStr) {
        long dou = 0;
        try {
            dou = Long.parseLong(numStr);
        } catch (NumberFormatException e) {
        } catch (Exception e) {
        }
        return dou;
    }

    /**
     * 解析非float的float，否则返回0
     */
    public static Float parseFloatOrZero(String numStr) {
        Float dou = 0f;
        try {
            // Float.parseFloat(null) throws NullPointerException, which the general catch absorbs.
            // The result is boxed and never null.
            dou = Float.parseFloat(numStr);
        } catch (NumberFormatException e) {
        } catch (Exception e) {
        }
        return dou;
    }

    /**
     * 解析非double，否则返回0
     */
    public static Double parseDoubleOrZero(String numStr) {
        Double dou = 0d;
        try {
            dou = Double.parseDouble(numStr);
        } catch (NumberFormatException e) {
        } catch (Exception e) {
        }
        return dou;
    }

}
