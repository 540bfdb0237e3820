/*
 * Renders a string as a black-on-white QR code bitmap of the requested width and height, using
 * ZXing's QRCodeWriter with a UTF-8 character-set hint and copying each matrix cell into an ARGB
 * pixel array row by row. Returns null for null or empty input, or when encoding throws
 * WriterException.
 */
package com.caldanor.core.barcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * @desc 二维码编码功能封装类
 */
public class QrCodeEncoder {

    public static Bitmap createQrCode(String str, int w, int h) {
        try {
            if (str != null && !"".equals(str) && str.length() >= 1) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                //获得编码对象
                QRCodeWriter writer = new QRCodeWriter();
                //利用编码对象将字符串转为一个二维矩阵集
                com.google.zxing.common.BitMatrix bitMatrix = writer.encode(str,
                        BarcodeFormat.QR_CODE, w, h, hints);
                //声明一个与设置好宽高的二维矩阵一样的int数组。
                int[] pixel = new int[w * h];
                //通过新声明的数组，将二维图保存为位图数据信息
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < w; j++) {
                        // BitMatrix.get takes (x, y), so j is the column and i is the row.
                        if (bitMatrix.get(j, i)) {
                            // Pixels are stored row by row: with w = 100, the cell at column 3 of
                            // row 2 lands at index 2 * 100 + 3 = 203.
                            pixel[i * w + j] = 0xff000000;
                        } else {
                            pixel[i * w + j] = 0xffffffff;
                        }
                    }
                }
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // The stride equals w because the array holds exactly w pixels per row with no
                // padding.
                bmp.setPixels(pixel, 0, w, 0, 0, w, h);
                return bmp;
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
