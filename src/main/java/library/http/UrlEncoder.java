package library.http;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

/**
 * Like java.net.URLEncoder, but '%' is kept and '*' is encoded, so existing %XY escapes are not
 * encoded twice.
 */
public class UrlEncoder {
    /**
     * Constant for the ASCII space character
     */
    final static int SPACE = 32;

    static String unusedCharset = null;

    /**
     * Table of which chars to not encode.
     */
    static BitSet safeChars = new BitSet(256);

    /*
     * Static initializer for list of safe characters.
     */
    static {
        int i, j;
        /* 'a'-'z' */
        for (i = 'a', j = 'z'; i <= j; i++) {
            safeChars.set(i);
        }
        /* 'A'-'Z' */
        for (i = 'A', j = 'Z'; i <= j; i++) {
            safeChars.set(i);
        }
        /* '0-9' */
        for (i = '0', j = '9'; i <= j; i++) {
            safeChars.set(i);
        }
        /* Special chars */
        safeChars.set(SPACE);
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('%');
    }

    /**
     * Encode a String using the MIME type "x-www-form-urlencoded" by mapping all reserved characters to escape
     * sequences. The following characters are NOT altered:
     * <p>
     * "a-z", "A-Z", "0-9", "-", "_", "." and "%"
     * <p>
     * " " is converted into "+". All other characters are unsafe and are first converted into one or more bytes using
     * the given encoding. Then each byte is represented by the 3-character string "%XY", where XY is the two-digit
     * uppercase hexadecimal representation of the byte.
     *
     * @param s String to encode.
     * @return the translated String.
     * @param charsetName
     *            the encoding to use.
     * @throws UnsupportedEncodingException
     *             if the charset argument specifies an encoding that's not supported
     */
    public static String encode(String s, String charsetName) throws UnsupportedEncodingException {
        int i;
        boolean needToChange = false;
        StringBuffer out = new StringBuffer(s.length());
        CharArrayWriter charArrayWriter = new CharArrayWriter();

        if (charsetName == null) {
            throw new NullPointerException("charsetName");
        }
        Charset charset;
        try {
            charset = Charset.forName(charsetName);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(charsetName);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(charsetName);
        }

        for (i = 0; i < s.length(); ) {
            int c = s.charAt(i);
            if (safeChars.get(c)) {
                if (c == SPACE) {
                    c = '+';
                    needToChange = true;
                }
                out.append((char) c);
                i++;
            } else {
                // convert to external encoding before hex conversion
                do {
                    // A whole run of unsafe chars is gathered before conversion, so surrogate
                    // pairs become one code point. In UTF-8, "é" becomes "%C3%A9", and a character
                    // outside the BMP gives four escapes.
                    charArrayWriter.write(c);
                    /*
                     * If this character represents the start of a Unicode surrogate pair, then pass the next char too.
                     */
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        if ((i + 1) < s.length()) {
                            int d = s.charAt(i + 1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                charArrayWriter.write(d);
                                i++; // Increment to the next char before reloading c
                            }
                        }
                    }
                    i++; // Increment to the next char before either exiting or reloading c
                    // A high surrogate at the end of the string is written alone, and the
                    // charset's replacement decides its bytes.
                    if (i >= s.length()) {
                        break;
                    }
                    c = s.charAt(i);
                } while (!safeChars.get(c));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (Character.isLetter(ch)) {
                        // Character.forDigit returns lowercase letters. Subtracting 32 turns
                        // 'a'..'f' into 'A'..'F'.
                        ch -= 32;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= 32;
                    }
                    out.append(ch);
                }
                charArrayWriter.reset();
                needToChange = true;
            }
        }

        // When nothing changed, the same String instance is returned.
        return (needToChange ? out.toString() : s);
    }
}
