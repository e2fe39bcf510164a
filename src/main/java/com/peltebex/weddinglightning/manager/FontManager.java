package com.peltebex.weddinglightning.manager;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fonts of the invitation cards. A font downloaded for a card lives in the app's files folder as
 * fonts/&lt;font_name&gt;; each is loaded once and then served from memory.
 */
public class FontManager {
    private static FontManager instance;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    private FontManager() {
    }

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public File fontFile(Context context, String fontName) {
        return new File(new File(context.getFilesDir(), "fonts"), fontName);
    }

    public boolean isFontExist(Context context, String fontName) {
        if (fontName == null || fontName.isEmpty()) {
            return false;
        }
        File file = fontFile(context, fontName);
        return file.isFile() && file.length() > 0;
    }

    /**
     * A font that is not on the device, or can't be read, gives the default typeface.
     */
    public synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null && isFontExist(context, fontName)) {
            try {
                typeface = Typeface.createFromFile(fontFile(context, fontName));
                typefaces.put(fontName, typeface);
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        return typeface == null ? Typeface.DEFAULT : typeface;
    }
}
