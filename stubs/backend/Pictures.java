// Stand-in for the app's backend, which can't be had here: the pictures it serves (PNG encoder, placeholder images, jigsaw captcha).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Pictures drawn from pixel arrays (no java.awt), written as RGBA PNG files.
 */
final class Pictures {

    private Pictures() {
    }

    /** One jigsaw puzzle: the background with the hole, the piece as a full-height strip, and where the hole is. */
    static final class Jigsaw {
        byte[] background;
        byte[] piece;
        int x;
        int y;
        int width;
    }

    /**
     * A placeholder picture for a name: a colour taken from the name, a lighter diagonal band and a
     * darker frame, so different names look different.
     */
    static byte[] placeholder(String name, int w, int h) {
        int hue = Math.floorMod(name.hashCode(), 360);
        int base = hsv(hue, 0.55f, 0.85f);
        int band = hsv(hue, 0.30f, 0.97f);
        int frame = hsv(hue, 0.70f, 0.55f);
        int[] px = new int[w * h];
        int bandWidth = Math.max(2, (w + h) / 8);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = base;
                if (Math.abs(x - y * w / Math.max(1, h)) < bandWidth) {
                    c = band;
                }
                if (x < 2 || y < 2 || x >= w - 2 || y >= h - 2) {
                    c = frame;
                }
                px[y * w + x] = c;
            }
        }
        return png(w, h, px);
    }

    /**
     * Draws a textured background of w x h with a piece of size x size (plus a round knob on its
     * right side) cut out at a random place, and the piece itself as a transparent strip of the
     * background's full height with the piece at the same height as the hole.
     */
    static Jigsaw jigsaw(int w, int h, int size, Random rnd) {
        int[] bg = new int[w * h];
        int c1 = hsv(rnd.nextInt(360), 0.45f, 0.90f);
        int c2 = hsv(rnd.nextInt(360), 0.60f, 0.60f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float t = (x + y) / (float) (w + h);
                bg[y * w + x] = mix(c1, c2, t);
            }
        }
        // Some circles so the picture has shapes to line up with.
        for (int i = 0; i < 14; i++) {
            int cx = rnd.nextInt(w);
            int cy = rnd.nextInt(h);
            int r = 8 + rnd.nextInt(Math.max(1, h / 4));
            int c = hsv(rnd.nextInt(360), 0.5f + rnd.nextFloat() * 0.4f, 0.5f + rnd.nextFloat() * 0.5f);
            for (int y = Math.max(0, cy - r); y < Math.min(h, cy + r); y++) {
                for (int x = Math.max(0, cx - r); x < Math.min(w, cx + r); x++) {
                    int dx = x - cx;
                    int dy = y - cy;
                    if (dx * dx + dy * dy <= r * r) {
                        bg[y * w + x] = mix(bg[y * w + x], c, 0.7f);
                    }
                }
            }
        }
        int knob = Math.max(3, size / 5);
        int pieceWidth = size + knob + 1;
        Jigsaw j = new Jigsaw();
        j.width = w;
        j.x = pieceWidth + 10 + rnd.nextInt(Math.max(1, w - 2 * pieceWidth - 15));
        j.y = 5 + rnd.nextInt(Math.max(1, h - size - 10));
        int[] strip = new int[pieceWidth * h];
        int[] hole = bg.clone();
        for (int py = 0; py < size; py++) {
            for (int px = 0; px < pieceWidth; px++) {
                if (!inPiece(px, py, size, knob)) {
                    continue;
                }
                int bx = j.x + px;
                int by = j.y + py;
                boolean edge = !inPiece(px - 1, py, size, knob) || !inPiece(px + 1, py, size, knob)
                        || !inPiece(px, py - 1, size, knob) || !inPiece(px, py + 1, size, knob);
                int original = bg[by * w + bx];
                strip[(j.y + py) * pieceWidth + px] = edge ? 0xFFFFFFFF : original;
                hole[by * w + bx] = edge ? 0xFFFFFFFF : mix(original, 0xFF000000, 0.6f);
            }
        }
        j.background = png(w, h, hole);
        j.piece = png(pieceWidth, h, strip);
        return j;
    }

    /** The piece's shape: a square with a round knob half outside its right side. */
    private static boolean inPiece(int px, int py, int size, int knob) {
        if (py < 0 || py >= size || px < 0) {
            return false;
        }
        if (px < size) {
            return true;
        }
        int dx = px - size;
        int dy = py - size / 2;
        return dx * dx + dy * dy <= knob * knob;
    }

    private static int mix(int a, int b, float t) {
        int r = (int) (((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
        int g = (int) (((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
        int bl = (int) ((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    private static int hsv(int hue, float s, float v) {
        float c = v * s;
        float x = c * (1 - Math.abs((hue / 60f) % 2 - 1));
        float m = v - c;
        float r;
        float g;
        float b;
        if (hue < 60) { r = c; g = x; b = 0; }
        else if (hue < 120) { r = x; g = c; b = 0; }
        else if (hue < 180) { r = 0; g = c; b = x; }
        else if (hue < 240) { r = 0; g = x; b = c; }
        else if (hue < 300) { r = x; g = 0; b = c; }
        else { r = c; g = 0; b = x; }
        return 0xFF000000 | ((int) ((r + m) * 255) << 16) | ((int) ((g + m) * 255) << 8) | (int) ((b + m) * 255);
    }

    /** Encodes ARGB pixels as an 8-bit RGBA PNG. */
    static byte[] png(int w, int h, int[] argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 4];
                for (int y = 0; y < h; y++) {
                    row[0] = 0;
                    for (int x = 0; x < w; x++) {
                        int p = argb[y * w + x];
                        row[1 + x * 4] = (byte) (p >> 16);
                        row[2 + x * 4] = (byte) (p >> 8);
                        row[3 + x * 4] = (byte) p;
                        row[4 + x * 4] = (byte) (p >>> 24);
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] ihdr = new byte[13];
            putInt(ihdr, 0, w);
            putInt(ihdr, 4, h);
            ihdr[8] = 8;
            ihdr[9] = 6;
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
