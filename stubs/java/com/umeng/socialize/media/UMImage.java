// Stand-in for Umeng share's image (Umeng share is not served here): an image path or URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    private final String image;

    public UMImage(Context context, String image) {
        this.image = image;
    }
}
