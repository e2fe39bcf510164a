package library.util.validate;

import java.util.regex.Pattern;

/**
 * Checks of the mobile numbers that users type (mainland China: 11 digits, starting 13 to 19).
 */
public class PhoneValidator {
    private static final Pattern ELEVEN_DIGITS = Pattern.compile("\\d{11}");
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private PhoneValidator() {
    }

    public static boolean isElevenDigits(String phone) {
        return phone != null && ELEVEN_DIGITS.matcher(phone).matches();
    }

    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
