/*
 * Decodes barcodes from still bitmaps with the ZBar native scanner, configured once with a set of
 * enabled symbologies. getInstance lazily creates one shared instance, and the constructor calls
 * initScanner, which disables every symbology and then re-enables those that getFormats returns
 * for the current barcodeType. decodeBitmap copies the bitmap's pixels into an RGB4 image,
 * converts it to Y800 grayscale, and passes it to decodeImage, which returns the text of the first
 * symbol with non-empty data.
 */
package com.caldanor.core.barcode;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.zbar.BarcodeFormat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

public class ZBarScanner {

    private ImageScanner scanner;

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ZBarScanner instance = null;

    /**
     * Read by getFormats; because the default is ALL, the constructor enables the 14 formats in
     * allFormats.
     */
    protected BarcodeType barcodeType = BarcodeType.ALL;

    /**
     * Returned as-is by getFormats when barcodeType is CUSTOM.
     */
    private List<BarcodeFormat> customFormats;

    /**
     * allFormats is the union of these 12 one-dimensional formats and the 2 two-dimensional ones.
     */
    static final List<BarcodeFormat> oneDimensionFormats = new ArrayList<BarcodeFormat>();

    static {
        oneDimensionFormats.add(BarcodeFormat.EAN8);
        oneDimensionFormats.add(BarcodeFormat.UPCE);
        oneDimensionFormats.add(BarcodeFormat.ISBN10);
        oneDimensionFormats.add(BarcodeFormat.UPCA);
        oneDimensionFormats.add(BarcodeFormat.EAN13);
        oneDimensionFormats.add(BarcodeFormat.ISBN13);
        oneDimensionFormats.add(BarcodeFormat.I25);
        oneDimensionFormats.add(BarcodeFormat.DATABAR);
        oneDimensionFormats.add(BarcodeFormat.CODABAR);
        oneDimensionFormats.add(BarcodeFormat.CODE39);
        oneDimensionFormats.add(BarcodeFormat.CODE93);
        oneDimensionFormats.add(BarcodeFormat.CODE128);
    }

    static final List<BarcodeFormat> twoDimensionFormats = new ArrayList<BarcodeFormat>();

    static {
        twoDimensionFormats.add(BarcodeFormat.PDF417);
        twoDimensionFormats.add(BarcodeFormat.QRCODE);
    }

    /**
     * A subset of allFormats that mixes QR codes with four one-dimensional formats.
     */
    static final List<BarcodeFormat> highFrequencyFormats = new ArrayList<BarcodeFormat>();

    static {
        highFrequencyFormats.add(BarcodeFormat.QRCODE);
        highFrequencyFormats.add(BarcodeFormat.ISBN13);
        highFrequencyFormats.add(BarcodeFormat.UPCA);
        highFrequencyFormats.add(BarcodeFormat.EAN13);
        highFrequencyFormats.add(BarcodeFormat.CODE128);
    }

    static final List<BarcodeFormat> allFormats = new ArrayList<BarcodeFormat>();

    static {
        allFormats.add(BarcodeFormat.EAN8);
        allFormats.add(BarcodeFormat.UPCE);
        allFormats.add(BarcodeFormat.ISBN10);
        allFormats.add(BarcodeFormat.UPCA);
        allFormats.add(BarcodeFormat.EAN13);
        allFormats.add(BarcodeFormat.ISBN13);
        allFormats.add(BarcodeFormat.I25);
        allFormats.add(BarcodeFormat.DATABAR);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE39);
        allFormats.add(BarcodeFormat.PDF417);
        allFormats.add(BarcodeFormat.QRCODE);
        allFormats.add(BarcodeFormat.CODE93);
        allFormats.add(BarcodeFormat.CODE128);
    }

    public ZBarScanner() {
        // Field initializers have already run here, so initScanner sees barcodeType = ALL;
        // changing barcodeType afterwards affects the scanner only if initScanner runs again.
        initScanner();
    }

    public static ZBarScanner getInstance() {
        if (instance == null) {
            instance = new ZBarScanner();
        }
        // The shared instance is created without locking.
        return instance;
    }

    private String decodeImage(Image image) {
        // A zero result means nothing was found, so the results are not read at all.
        int result = scanner.scanImage(image);
        if (result != 0) {
            for (Symbol symbol : scanner.getResults()) {
                // Symbols of type 0 are skipped and the loop moves to the next symbol.
                if (symbol.getType() == 0) {
                    continue;
                }

                String resultStr;
                // 判断数据是用什么编码
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // StandardCharsets needs API 19, so older releases fall back to ZBar's own
                    // string conversion.
                    resultStr = new String(symbol.getDataBytes(), StandardCharsets.UTF_8);
                } else {
                    resultStr = symbol.getData();
                }
                // An empty decode moves on to the next symbol; if no symbol has text, the method
                // returns null.
                if (TextUtils.isEmpty(resultStr)) {
                    continue;
                }
                return resultStr;
            }
        }
        return null;
    }

    public String decodeBitmap(Bitmap bitmap) {
        // decodeImage returns null when nothing is found, so callers get null for "no barcode" and
        // "" only when an exception is thrown before the assignment.
        String r = "";
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Each int from getPixels is passed as one pixel of an RGB4 image of the same size.
            Image image = new Image(w, h, "RGB4");
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            image.setData(pixels);
            // The image is converted to Y800 grayscale before scanning.
            Image gray_image = image.convert("Y800");
            r = decodeImage(gray_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Maps barcodeType to the formats to enable; any value not listed, including ALL, falls
     * through to allFormats.
     */
    public Collection<BarcodeFormat> getFormats() {
        if (barcodeType == BarcodeType.ONE_DIMENSION) {
            return oneDimensionFormats;
        } else if (barcodeType == BarcodeType.TWO_DIMENSION) {
            return twoDimensionFormats;
        } else if (barcodeType == BarcodeType.ONLY_QR_CODE) {
            // The single-format cases return immutable one-element lists.
            return Collections.singletonList(BarcodeFormat.QRCODE);
        } else if (barcodeType == BarcodeType.ONLY_CODE_128) {
            return Collections.singletonList(BarcodeFormat.CODE128);
        } else if (barcodeType == BarcodeType.ONLY_EAN_13) {
            return Collections.singletonList(BarcodeFormat.EAN13);
        } else if (barcodeType == BarcodeType.HIGH_FREQUENCY) {
            return highFrequencyFormats;
        } else if (barcodeType == BarcodeType.CUSTOM) {
            return customFormats;
        } else {
            return allFormats;
        }
    }

    protected void initScanner() {
        scanner = new ImageScanner();
        // Symbology 0 applies the setting to every symbology; a density of 3 in both directions
        // scans every third row and column.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        scanner.setConfig(0, Config.ENABLE, 0);  //首先禁用全部码制，后续启用包含码制。此为全部禁用
        //启用包含码制
        for (BarcodeFormat format : getFormats()) {
            // Each format's ZBar id is enabled individually after the blanket disable above, so
            // only the listed formats are decoded.
            scanner.setConfig(format.getId(), Config.ENABLE, 1);
        }
    }
}
