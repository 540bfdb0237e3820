// Stand-in for BGAQRCode-Android's ZBar flavour (cn.bingoogolapple:bga-qrcode-zbar), which no registry here serves.
package cn.bingoogolapple.qrcode.zbar;

/**
 * A ZBar symbology. getId is the id that net.sourceforge.zbar.ImageScanner.setConfig takes.
 */
public class BarcodeFormat {

    public static final BarcodeFormat EAN8 = new BarcodeFormat(8);
    public static final BarcodeFormat UPCE = new BarcodeFormat(9);
    public static final BarcodeFormat ISBN10 = new BarcodeFormat(10);
    public static final BarcodeFormat UPCA = new BarcodeFormat(12);
    public static final BarcodeFormat EAN13 = new BarcodeFormat(13);
    public static final BarcodeFormat ISBN13 = new BarcodeFormat(14);
    public static final BarcodeFormat I25 = new BarcodeFormat(25);
    public static final BarcodeFormat DATABAR = new BarcodeFormat(34);
    public static final BarcodeFormat CODABAR = new BarcodeFormat(38);
    public static final BarcodeFormat CODE39 = new BarcodeFormat(39);
    public static final BarcodeFormat PDF417 = new BarcodeFormat(57);
    public static final BarcodeFormat QRCODE = new BarcodeFormat(64);
    public static final BarcodeFormat CODE93 = new BarcodeFormat(93);
    public static final BarcodeFormat CODE128 = new BarcodeFormat(128);

    private final int id;

    private BarcodeFormat(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
