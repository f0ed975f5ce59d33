/*
 * Renderer of the live view surface. writeSample hands it a frame of the camera's stream (I420); it
 * draws the frame's luma plane, the grey picture, over the whole view, and black until a frame
 * arrives.
 */
package com.jaltevel.smarthome.monitor;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CameraGlRenderer implements GLSurfaceView.Renderer {

    /**
     * Flips y while mapping clip space to texture space, so the first row draws at the top: corner
     * (-1, 1) gives (0, 0) and (1, -1) gives (1, 1).
     */
    private static final String VERTEX_SHADER = "attribute vec2 position;\n"
            + "varying vec2 coord;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(position, 0.0, 1.0);\n"
            + "    coord = vec2(position.x + 1.0, 1.0 - position.y) * 0.5;\n"
            + "}\n";
    /**
     * A luminance texture samples as (L, L, L, 1), so .rrr repeats the luma into all three colours
     * for a grey pixel.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 coord;\n"
            + "uniform sampler2D luma;\n"
            + "void main() {\n"
            + "    gl_FragColor = vec4(texture2D(luma, coord).rrr, 1.0);\n"
            + "}\n";

    private final GLSurfaceView surfaceView;
    /**
     * Eight floats in 32 bytes: the four corners in triangle-strip order, bottom-left,
     * bottom-right, top-left, top-right.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer()
            .put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private int program;
    private final int[] texture = new int[1];
    private byte[] frame;
    int frameWidth;
    int frameHeight;

    CameraGlRenderer(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Before setRenderer, which the caller runs next.
        surfaceView.setEGLContextClientVersion(2);
    }

    /**
     * A frame of the stream, I420 of width w and height h; drawn on the next frame of the view.
     */
    synchronized void writeSample(byte[] yuv, int w, int h) {
        // Keeps the caller's array without copying; a newer call replaces it, so only the latest
        // frame is drawn.
        frame = yuv;
        frameWidth = w;
        frameHeight = h;
        surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp to edge with a non-mipmap filter lets OpenGL ES 2.0 sample a texture whose sides
        // are not powers of two, such as 640 by 480.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Luma rows are packed at width bytes; the default alignment of 4 would misread rows when
        // the width is not a multiple of 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (frame == null) {
                return;
            }
            // Only the first width times height bytes, the Y plane, are uploaded; for 640 by 480
            // that is 307200 of the 460800 I420 bytes.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frameWidth, frameHeight, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame, 0, frameWidth * frameHeight));
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        // The put at construction left the position at 8, and the pointer reads from the current
        // position, so it is rewound.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(position);
        // The luma sampler stays on its default unit 0, where onSurfaceCreated bound the texture;
        // the four strip vertices form two triangles covering the view.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
