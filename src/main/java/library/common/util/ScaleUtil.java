package library.common.util;

/**
 * Heights of images and their frames shown at a given width.
 */
public class ScaleUtil {

    private ScaleUtil() {
    }

    /**
     * The height that keeps the source's aspect ratio at targetWidth, e.g. 1125x540 at 375 gives
     * 180. A source without width gives 0.
     */
    public static int getScaledHeight(float srcWidth, float srcHeight, float targetWidth) {
        if (srcWidth <= 0) {
            return 0;
        }
        return (int) (targetWidth * srcHeight / srcWidth);
    }

    /**
     * The shot's own height when it fits into maxHeight, else the fallback height.
     */
    public static int fitHeight(int shotHeight, int maxHeight, int fallbackHeight) {
        return shotHeight <= maxHeight ? shotHeight : fallbackHeight;
    }
}
