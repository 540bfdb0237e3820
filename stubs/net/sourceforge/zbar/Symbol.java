// Stand-in for ZBar's Java binding (net.sourceforge.zbar, shipped inside BGAQRCode's ZBar flavour), which no registry here serves.
package net.sourceforge.zbar;

import java.nio.charset.StandardCharsets;

/**
 * One decoded symbol: its ZBar symbology id (0 is NONE) and its text.
 */
public class Symbol {

    private final int type;
    private final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    /**
     * The text as UTF-8 bytes. ZXing has already turned the symbol's bytes into text, so this
     * re-encodes that text.
     */
    public byte[] getDataBytes() {
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
