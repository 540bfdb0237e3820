// Stand-in for ZBar's Java binding (net.sourceforge.zbar, shipped inside BGAQRCode's ZBar flavour), which no registry here serves.
package net.sourceforge.zbar;

/**
 * Configuration keys for {@link ImageScanner#setConfig(int, int, int)}, with ZBar's values.
 */
public class Config {

    /** Turns a symbology on (1) or off (0). */
    public static final int ENABLE = 0;

    /** Scan density along x. Accepted and ignored by the stand-in: ZXing picks its own rows. */
    public static final int X_DENSITY = 0x100;

    /** Scan density along y. Accepted and ignored by the stand-in: ZXing picks its own rows. */
    public static final int Y_DENSITY = 0x101;
}
