// Stand-in for GSYVideoPlayer's GL video renderer (not served here; a renderer is not rebuilt): the
// base that a renderer of the app extends, with the members it uses: the view (c), the
// model-view-projection (d) and texture (e) matrices, the video's width (f) and height (g), the
// initial matrix (a()), the vertex shader (t()), linking a program (a(int, int)) and the
// locations of the two matrices in it (n(), o()). It draws nothing of its own.
package com.shuyu.gsyvideoplayer.render.b;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class b_2 implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
            + "void main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n";

    protected GLSurfaceView c;
    protected float[] d = new float[16];
    protected float[] e = new float[16];
    protected int f;
    protected int g;
    private int program;

    public b_2() {
        Matrix.setIdentityM(d, 0);
        Matrix.setIdentityM(e, 0);
    }

    public void setSurfaceView(GLSurfaceView view) {
        c = view;
    }

    public void setVideoSize(int width, int height) {
        f = width;
        g = height;
    }

    /** Sets the model-view-projection matrix up before the first frame. */
    public void a() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        a();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** Compiles source as a shader of type; 0 when it does not compile. */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    protected int t() {
        return loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
    }

    protected int a(int vertexShader, int fragmentShader) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        return program;
    }

    protected int n() {
        return GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }

    protected int o() {
        return GLES20.glGetUniformLocation(program, "uSTMatrix");
    }
}
