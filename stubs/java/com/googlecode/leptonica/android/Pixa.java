// Stand-in for Leptonica in tess-two (com.googlecode.leptonica.android): the boxes of the text lines or words found.
package com.googlecode.leptonica.android;

import java.util.List;

public class Pixa {
    private final List<Box> boxes;

    public Pixa(List<Box> boxes) {
        this.boxes = boxes;
    }

    public int size() {
        return boxes.size();
    }

    public Box getBox(int index) {
        return boxes.get(index);
    }
}
