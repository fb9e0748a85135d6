package nec.com.epassport.mrzreader;

import oiad.NativeCore;

/**
 * A rectangular window over a caller-owned, one-byte-per-pixel buffer whose row stride equals the
 * image width.
 */
public final class ImageRegion {
    /**
     * source image
     */
    public final byte[] data;

    /**
     * image stride, in bytes
     */
    public final int stride;

    /**
     * image height, in bytes
     */
    public final int dataHeight;

    /**
     * left offset, in bytes
     */
    public final int left;
    /**
     * top offset, in bytes
     */
    public final int top;
    public final int width;
    public final int height;

    /**
     * Creates an image region over an existing image (1 byte per pixel)
     *
     * @param source      source image (1 byte per pixel)
     * @param dataWidth   image width, also used as the row stride
     * @param dataHeight  image height
     * @param left        region left offset
     * @param top         region top offset
     * @param width       region width
     * @param height      region height
     * @param mirrorRows true to mirror each row of the region horizontally, in place
     */
    public ImageRegion(byte[] source, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean mirrorRows) {
        this.width = width;
        this.height = height;

        // Checks only that the region ends inside the image. For example, left 10 plus width 90
        // must not exceed dataWidth 100.
        if (left + width > dataWidth || top + height > dataHeight)
            throw new IllegalArgumentException(NativeCore.getString(6375));

        // The array is kept by reference, so later writes by the caller show through this region.
        this.data = source;
        this.stride = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;

        // WARNING: the specified image data are modified in place
        if (mirrorRows) {
            // Index of the region's first pixel. For example, top 2, dataWidth 100 and left 5 give
            // 205.
            int offset = top * dataWidth + left;

            for (int y = 0; y < height; y++, offset += this.stride) {
                int leftOffset = offset;
                int rightOffset = leftOffset + width - 1;

                // mid is the start plus width/2. An odd width leaves the centre pixel in place;
                // for example, width 5 swaps two pairs.
                for (int x = leftOffset, mid = width / 2 + x; x < mid; x++, rightOffset--) {
                    byte temp = source[x];
                    source[x] = source[rightOffset];
                    source[rightOffset] = temp;
                }
            }
        }
    }

}
