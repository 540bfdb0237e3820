// Stand-in for BGAQRCode-Android's ZBar flavour (cn.bingoogolapple:bga-qrcode-zbar), which no registry here serves.
package cn.bingoogolapple.qrcode.core;

/**
 * Which barcode formats a scanner looks for. CUSTOM means a caller-supplied list.
 */
public enum BarcodeType {
    ALL,
    ONE_DIMENSION,
    TWO_DIMENSION,
    ONLY_QR_CODE,
    ONLY_CODE_128,
    ONLY_EAN_13,
    HIGH_FREQUENCY,
    CUSTOM
}
