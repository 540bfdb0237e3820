// Stand-in for ZBar's Java binding (net.sourceforge.zbar, shipped inside BGAQRCode's ZBar flavour), which no registry here serves.
package net.sourceforge.zbar;

/**
 * An image in a named pixel format: "RGB4" holds one ARGB int per pixel (as from
 * Bitmap.getPixels), "Y800" (also "Y8" or "GREY") one luminance byte per pixel, row by row.
 * Only Y800 images can be scanned.
 */
public class Image {

    private final int width;
    private final int height;
    private final String format;
    private int[] intData;
    private byte[] byteData;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(int[] data) {
        intData = data;
        byteData = null;
    }

    /**
     * Luminance bytes. A camera's NV21 frame can be passed whole: its first width * height bytes
     * are the Y plane.
     */
    public void setData(byte[] data) {
        byteData = data;
        intData = null;
    }

    /**
     * Converts to "Y800". RGB4 pixels are weighted as ZBar does:
     * (77 r + 150 g + 29 b + 128) / 256. Other conversions are not supported.
     */
    public Image convert(String targetFormat) {
        if (!isGrey(targetFormat)) {
            throw new UnsupportedOperationException("Cannot convert to " + targetFormat);
        }
        byte[] grey = new byte[width * height];
        if (isGrey(format) && byteData != null) {
            System.arraycopy(byteData, 0, grey, 0, grey.length);
        } else if ("RGB4".equals(format) && intData != null) {
            for (int i = 0; i < grey.length; i++) {
                int p = intData[i];
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                grey[i] = (byte) ((77 * r + 150 * g + 29 * b + 0x80) >> 8);
            }
        } else {
            throw new UnsupportedOperationException("Cannot convert " + format + " to " + targetFormat);
        }
        Image image = new Image(width, height, targetFormat);
        image.setData(grey);
        return image;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /**
     * The luminance bytes, or null unless this is a Y800 image with data.
     */
    byte[] getGreyData() {
        return isGrey(format) ? byteData : null;
    }

    private static boolean isGrey(String format) {
        return "Y800".equals(format) || "Y8".equals(format) || "GREY".equals(format);
    }
}
