/*
 * Checks QR images by decoding them back with ZXing. The first test goes through the
 * QRCodeGenerator module with no picture, and the second goes through QrCodeRenderer over a plain
 * 64-by-64 picture. The third uses empty text, which must reject the promise. read flattens each
 * pixel onto white and turns it grey before decoding, so transparency does not upset the reader.
 */
package sg.gov.dalrolix.onemobileapp.qrcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import sg.gov.dalrolix.onemobileapp.reactnative.qrcode.QRCodeGenerator;
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;

/** The QR code image the app shows, with and without the officer's picture behind it, reads back as its text. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeRendererTest {

    private static String read(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // seen over a white screen: transparent pixels read as white
            int a = pixels[i] >>> 24;
            // Blends the green channel over white by alpha. For example, a = 0 gives 0 + 255 = 255
            // (white), a = 255 with green 0 gives 0 (black), and a = 128 with green 0 gives 0 +
            // 127 = 127.
            int grey = ((pixels[i] >> 8) & 0xFF) * a / 255 + (255 - a);
            // Rebuilds an opaque pixel with the same grey in red, green and blue.
            pixels[i] = 0xFF000000 | grey << 16 | grey << 8 | grey;
        }
        // HybridBinarizer reduces the grey image to black and white. decode throws if it finds no
        // code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void rendersReadableCodeWithoutPicture() throws Exception {
        String[] image = new String[1];
        new QRCodeGenerator(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .generateQRCode("visitor:T0000001A", "", new PromiseImpl(args -> image[0] = (String) args[0], null));
        Bitmap qr = SupportUtils.decodeBase64ToBitmap(image[0]);

        assertEquals(800, qr.getWidth());
        assertEquals("visitor:T0000001A", read(qr));
    }

    @Test
    public void rendersReadableCodeOverPicture() throws Exception {
        int[] photo = new int[64 * 64];
        // Every pixel has the same opaque colour, so the picture is a plain block.
        Arrays.fill(photo, 0xFF4477AA);
        Bitmap picture = Bitmap.createBitmap(photo, 64, 64, Bitmap.Config.ARGB_8888);

        Bitmap qr = QrCodeRenderer.renderQrCode(RuntimeEnvironment.getApplication(), picture, "visitor:T0000001A");

        // The pixel at (2, 2), near the corner, must be opaque white, so the picture may not cover
        // that margin.
        assertEquals(0xFFFFFFFF, qr.getPixel(2, 2));
        assertEquals("visitor:T0000001A", read(qr));
    }

    @Test
    public void emptyTextSettlesThePromiseAsRejected() {
        String[] settled = new String[1];
        // The anonymous subclass replaces reject so that a rejection is recorded, while resolve
        // would write "resolved" instead.
        new QRCodeGenerator(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .generateQRCode("", "", new PromiseImpl(args -> settled[0] = "resolved", null) {
                    @Override // PromiseImpl's own reject builds a native map, which needs the JNI bridge
                    public void reject(String code, String message, Throwable e, WritableMap userInfo) {
                        settled[0] = "rejected";
                    }
                });

        // Only reject, never resolve, may have been called.
        assertEquals("rejected", settled[0]);
    }
}
