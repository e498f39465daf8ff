// Stand-in for tess-two (com.googlecode.tesseract.android): hands on to Tesseract through tess4j's TessAPI, which JNA
// binds to the system's libtesseract (Debian's libtesseract5; eng data from tesseract-ocr-eng).
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import com.googlecode.leptonica.android.Box;
import com.googlecode.leptonica.android.Pixa;
import com.sun.jna.Pointer;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

public class TessBaseAPI {
    public static class PageSegMode {
        public static final int PSM_SINGLE_BLOCK = ITessAPI.TessPageSegMode.PSM_SINGLE_BLOCK;
        public static final int PSM_SINGLE_WORD = ITessAPI.TessPageSegMode.PSM_SINGLE_WORD;
    }

    // Loading the native library happens here; when it is missing this throws an Error, as the original's loading does.
    private final TessAPI tess = TessAPI.INSTANCE;
    private ITessAPI.TessBaseAPI handle = tess.TessBaseAPICreate();

    public boolean init(String datapath, String language) {
        return init(datapath, language, ITessAPI.TessOcrEngineMode.OEM_DEFAULT);
    }

    /** datapath is the directory holding tessdata/; false when tessdata/<language>.traineddata is not there. */
    public boolean init(String datapath, String language, int ocrEngineMode) {
        File tessdata = new File(datapath, "tessdata");
        if (!new File(tessdata, language + ".traineddata").exists()) {
            return false;
        }
        return tess.TessBaseAPIInit2(handle, tessdata.getPath(), language, ocrEngineMode) == 0;
    }

    /** White pixels around a rectangle: Tesseract misreads glyphs that touch the edge of what it reads. */
    private static final int BORDER = 4;

    /** The image as set (grey levels), and where the image Tesseract holds starts in it. */
    private byte[] grey;
    private int imageWidth;
    private int imageHeight;
    private int originX;
    private int originY;

    /** The bitmap's pixels, as grey levels through a java.awt BufferedImage. */
    public void setImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        grey = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        imageWidth = width;
        imageHeight = height;
        originX = 0;
        originY = 0;
        hand(grey, width, height);
    }

    private void hand(byte[] pixels, int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length);
        buffer.put(pixels).flip();
        tess.TessBaseAPISetImage(handle, buffer, width, height, 1, width);
    }

    /** The rectangle of the image, handed on framed in BORDER white pixels; boxes stay in the image's coordinates. */
    public void setRectangle(int left, int top, int width, int height) {
        int framedWidth = width + 2 * BORDER;
        byte[] framed = new byte[framedWidth * (height + 2 * BORDER)];
        Arrays.fill(framed, (byte) 255);
        int from = Math.max(0, left);
        int to = Math.min(imageWidth, left + width);
        for (int y = Math.max(0, top); y < Math.min(imageHeight, top + height) && to > from; y++) {
            System.arraycopy(grey, y * imageWidth + from, framed, (y - top + BORDER) * framedWidth + from - left + BORDER, to - from);
        }
        originX = left - BORDER;
        originY = top - BORDER;
        hand(framed, framedWidth, height + 2 * BORDER);
    }

    public void setPageSegMode(int mode) {
        tess.TessBaseAPISetPageSegMode(handle, mode);
    }

    public String getUTF8Text() {
        Pointer text = tess.TessBaseAPIGetUTF8Text(handle);
        if (text == null) {
            return null;
        }
        String result = text.getString(0, "UTF-8");
        tess.TessDeleteText(text);
        return result;
    }

    public Pixa getTextlines() {
        return layout(ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE);
    }

    public Pixa getWords() {
        return layout(ITessAPI.TessPageIteratorLevel.RIL_WORD);
    }

    public void clear() {
        tess.TessBaseAPIClear(handle);
    }

    public void end() {
        tess.TessBaseAPIDelete(handle);
        handle = null;
    }

    /** The boxes, in image coordinates, of Tesseract's layout analysis at one level (text line, word). */
    private Pixa layout(int level) {
        List<Box> boxes = new ArrayList<Box>();
        ITessAPI.TessPageIterator iterator = tess.TessBaseAPIAnalyseLayout(handle);
        if (iterator != null) {
            IntBuffer left = IntBuffer.allocate(1);
            IntBuffer top = IntBuffer.allocate(1);
            IntBuffer right = IntBuffer.allocate(1);
            IntBuffer bottom = IntBuffer.allocate(1);
            do {
                if (tess.TessPageIteratorBoundingBox(iterator, level, left, top, right, bottom) != 0) {
                    boxes.add(new Box(originX + left.get(0), originY + top.get(0), right.get(0) - left.get(0), bottom.get(0) - top.get(0)));
                }
            } while (tess.TessPageIteratorNext(iterator, level) != 0);
            tess.TessPageIteratorDelete(iterator);
        }
        return new Pixa(boxes);
    }
}
