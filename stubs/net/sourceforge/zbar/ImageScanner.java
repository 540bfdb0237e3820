// Stand-in for ZBar's Java binding (net.sourceforge.zbar, shipped inside BGAQRCode's ZBar flavour), which no registry here serves.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scans Y800 images for the enabled symbologies. ZBar's native decoder cannot load here, so the
 * luminance bytes are handed on to ZXing's MultiFormatReader, which finds at most one symbol per
 * image. Every symbology starts enabled, as in ZBar.
 */
public class ImageScanner {

    /**
     * ZBar symbology id to the ZXing format that reads it. ISBN-10 and ISBN-13 are EAN-13 codes,
     * so they are read as EAN-13 and reported as EAN13.
     */
    private static final Map<Integer, com.google.zxing.BarcodeFormat> FORMATS = new HashMap<>();

    static {
        FORMATS.put(8, com.google.zxing.BarcodeFormat.EAN_8);
        FORMATS.put(9, com.google.zxing.BarcodeFormat.UPC_E);
        FORMATS.put(10, com.google.zxing.BarcodeFormat.EAN_13);    // ISBN10
        FORMATS.put(12, com.google.zxing.BarcodeFormat.UPC_A);
        FORMATS.put(13, com.google.zxing.BarcodeFormat.EAN_13);
        FORMATS.put(14, com.google.zxing.BarcodeFormat.EAN_13);    // ISBN13
        FORMATS.put(25, com.google.zxing.BarcodeFormat.ITF);       // I25
        FORMATS.put(34, com.google.zxing.BarcodeFormat.RSS_14);    // DATABAR
        FORMATS.put(35, com.google.zxing.BarcodeFormat.RSS_EXPANDED);  // DATABAR_EXP
        FORMATS.put(38, com.google.zxing.BarcodeFormat.CODABAR);
        FORMATS.put(39, com.google.zxing.BarcodeFormat.CODE_39);
        FORMATS.put(57, com.google.zxing.BarcodeFormat.PDF_417);
        FORMATS.put(64, com.google.zxing.BarcodeFormat.QR_CODE);
        FORMATS.put(93, com.google.zxing.BarcodeFormat.CODE_93);
        FORMATS.put(128, com.google.zxing.BarcodeFormat.CODE_128);
    }

    private final Set<Integer> enabled = new HashSet<>(FORMATS.keySet());
    private List<Symbol> results = Collections.emptyList();

    /**
     * Symbology 0 applies the setting to every symbology. Only ENABLE has an effect: the
     * densities are ignored, as ZXing picks its own rows.
     */
    public void setConfig(int symbology, int config, int value) {
        if (config == Config.ENABLE) {
            Set<Integer> targets = symbology == 0 ? FORMATS.keySet() : Collections.singleton(symbology);
            if (value != 0) {
                enabled.addAll(targets);
            } else {
                enabled.removeAll(targets);
            }
        }
    }

    /**
     * Returns the number of symbols found (0 or 1), or -1 when the image is not Y800 or has no
     * data. The symbols are then in getResults.
     */
    public int scanImage(Image image) {
        results = Collections.emptyList();
        byte[] data = image.getGreyData();
        int width = image.getWidth();
        int height = image.getHeight();
        if (data == null || data.length < width * height) {
            return -1;
        }
        EnumSet<com.google.zxing.BarcodeFormat> possible = EnumSet.noneOf(com.google.zxing.BarcodeFormat.class);
        for (Integer id : enabled) {
            // Ids without a ZXing reader (PARTIAL, for one) find nothing.
            if (FORMATS.containsKey(id)) {
                possible.add(FORMATS.get(id));
            }
        }
        if (possible.isEmpty()) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            List<Symbol> found = new ArrayList<>();
            found.add(new Symbol(symbologyOf(result.getBarcodeFormat()), result.getText()));
            results = found;
            return 1;
        } catch (NotFoundException e) {
            return 0;
        }
    }

    public List<Symbol> getResults() {
        return results;
    }

    private static int symbologyOf(com.google.zxing.BarcodeFormat format) {
        if (format == com.google.zxing.BarcodeFormat.EAN_13) {
            return 13;
        }
        for (Map.Entry<Integer, com.google.zxing.BarcodeFormat> e : FORMATS.entrySet()) {
            if (e.getValue() == format) {
                return e.getKey();
            }
        }
        return 0;
    }
}
