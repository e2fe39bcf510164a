/*
 * Draws each frame with its own shader program after super.onDrawFrame, uploading e and a fresh
 * per-frame scale matrix as uniforms to the handles from o() and n(), then drawing a four-vertex
 * triangle strip.
 */
package com.peltebex.weddinglightning.video;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.shuyu.gsyvideoplayer.render.a.q;
import com.shuyu.gsyvideoplayer.render.b.b_2;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoScaleRenderer extends b_2 {

    private int programId;

    @Override
    public void a() {
        //初始矩阵 scale(1.0f, 1.0f, 1.0f);
        Matrix.scaleM(d, 0, 1f, 1f, 1f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

        GLES20.glUseProgram(programId);

        float[] matrix = new float[16];
        // Initialize to identity
        Matrix.setIdentityM(matrix, 0);
        // Apply scale
        Matrix.scaleM(matrix, 0, (float) f / c.getWidth(), (float) g / c.getHeight(), 1f);


        int m_m观察Handler = o();
        GLES20.glUniformMatrix4fv(m_m观察Handler, 1, false, e, 0);
        int m_m模型Handler = n();
        GLES20.glUniformMatrix4fv(m_m模型Handler, 1, false, matrix, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glFinish();
    }




    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        int vertexShaderId = t();
        int fragmentShaderId = new q().a(c);
        // programId stays 0 until this runs, so onDrawFrame depends on this running first.
        programId = a(vertexShaderId, fragmentShaderId);
    }
}
