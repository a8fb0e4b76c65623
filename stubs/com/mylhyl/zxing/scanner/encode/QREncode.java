// Stand-in for zxingscanner's QREncode (not served here): draws a QR code Bitmap with zxing core's encoder.
package com.mylhyl.zxing.scanner.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.EnumMap;
import java.util.Map;

public class QREncode {
    private final Builder builder;

    private QREncode(Builder builder) {
        this.builder = builder;
    }

    /**
     * The code of the contents as a square bitmap of about the builder's size: modules in the
     * colour, a quiet zone of margin modules, the logo (if any) in the centre. Null if zxing
     * cannot encode the contents.
     */
    public Bitmap encodeAsBitmap() {
        String contents = builder.contents == null ? "" : builder.contents;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        ByteMatrix matrix;
        try {
            // the encoder itself (not QRCodeWriter) so that empty contents still give a code
            matrix = Encoder.encode(contents,
                    builder.logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M, hints).getMatrix();
        } catch (WriterException e) {
            return null;
        }
        int margin = Math.max(0, builder.margin);
        int modules = matrix.getWidth() + 2 * margin;
        int scale = Math.max(1, builder.size / modules);
        int side = modules * scale;
        int[] pixels = new int[side * side];
        for (int y = 0; y < side; y++) {
            int my = y / scale - margin;
            for (int x = 0; x < side; x++) {
                int mx = x / scale - margin;
                boolean on = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight()
                        && matrix.get(mx, my) == 1;
                pixels[y * side + x] = on ? builder.color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
        if (builder.logo != null) {
            int logoSide = side / 5;
            int left = (side - logoSide) / 2;
            new Canvas(bitmap).drawBitmap(builder.logo, null,
                    new Rect(left, left, left + logoSide, left + logoSide), null);
        }
        return bitmap;
    }

    public static class Builder {
        private String contents;
        private int color = Color.BLACK;
        private int margin = 4;
        private int size;
        private Bitmap logo;

        public Builder(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size = Math.max(100, Math.min(dm.widthPixels, dm.heightPixels) * 7 / 8);
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder setLogoBitmap(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        /** The kind of the contents: every kind is encoded as given. */
        public Builder setParsedResultType(ParsedResultType type) {
            return this;
        }

        public QREncode build() {
            return new QREncode(this);
        }
    }
}
