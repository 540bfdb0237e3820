// Stand-in for BGAQRCode-Android's ZBar flavour (cn.bingoogolapple:bga-qrcode-zbar), which no registry here serves.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * A QRCodeView that decodes frames with a ZBar ImageScanner, every symbology enabled.
 */
public class ZBarView extends QRCodeView {

    private final ImageScanner scanner = new ImageScanner();

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        Image image = new Image(width, height, "Y800");
        image.setData(data);
        if (scanner.scanImage(image) > 0) {
            for (Symbol symbol : scanner.getResults()) {
                if (!TextUtils.isEmpty(symbol.getData())) {
                    return symbol.getData();
                }
            }
        }
        return null;
    }
}
