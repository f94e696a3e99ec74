package com.tallalix.camera.data;

/**
 * A picture's width and height in pixels, as the host camera reports it.
 */
public class Size {
    public int width;
    public int height;

    public Size(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
