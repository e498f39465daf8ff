// Stand-in for Leptonica in tess-two (com.googlecode.leptonica.android): a rectangle found by Tesseract's layout analysis.
package com.googlecode.leptonica.android;

public class Box {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public Box(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
