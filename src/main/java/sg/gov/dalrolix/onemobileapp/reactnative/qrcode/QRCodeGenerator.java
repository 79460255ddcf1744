/*
 * Native module that lets JavaScript render a QR code and get it back through a promise as a
 * Base64 PNG string. An optional Base64 profile picture is decoded to a bitmap and passed to
 * QrCodeRenderer with the QR text. The rendered bitmap is then re-encoded, so both directions of
 * the Base64 conversion go through SupportUtils.
 */
package sg.gov.dalrolix.onemobileapp.reactnative.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Objects;

import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;
import sg.gov.dalrolix.onemobileapp.qrcode.QrCodeRenderer;

public final class QRCodeGenerator extends ReactContextBaseJavaModule {

    public QRCodeGenerator(ReactApplicationContext reactContext) {
        super(Objects.requireNonNull(reactContext));
    }

    @Override
    public String getName() {
        return "QRCodeGenerator";
    }

    @ReactMethod
    public final void generateQRCode(final String qrCode, final String base64ProfilePic,
                                     Promise promise) {
        Bitmap pic = null;
        try {
            // An empty string means no picture, so pic stays null for the renderer.
            if (!base64ProfilePic.equals("")) {
                pic = SupportUtils.decodeBase64ToBitmap(base64ProfilePic);
            }

            if (!TextUtils.isEmpty(qrCode)) {
                Bitmap qrCodeToBase64 = QrCodeRenderer.renderQrCode(getReactApplicationContext(),
                        pic, qrCode);
                promise.resolve(SupportUtils.encodeBitmapToBase64(qrCodeToBase64));
            } else {
                promise.reject("E_EMPTY_QR_CODE", "QR code text is empty");
            }
        } catch ( Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

}
