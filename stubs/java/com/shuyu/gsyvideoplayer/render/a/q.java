// Stand-in for GSYVideoPlayer's plain video effect (not served here; a renderer is not rebuilt): the
// fragment shader that draws the video's frame as it is.
package com.shuyu.gsyvideoplayer.render.a;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.shuyu.gsyvideoplayer.render.b.b_2;

public class q {
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    /** The compiled fragment shader for view's renderer. */
    public int a(GLSurfaceView view) {
        return b_2.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
    }
}
