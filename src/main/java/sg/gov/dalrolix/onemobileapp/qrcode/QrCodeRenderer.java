/*
 * Renders text as an 800-pixel QR code bitmap with AwesomeQR, using rounded half-scale patterns, a
 * cleared 20-pixel border and low error correction. A background image gives black-on-white
 * patterns over that image at 70% alpha, while null gives black patterns on a fully transparent
 * background. The static helpers only build option objects for renderQrCode.
 */
package sg.gov.dalrolix.onemobileapp.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.github.sumimakito.awesomeqr.AwesomeQrRenderer;
import com.github.sumimakito.awesomeqr.RenderResult;
import com.github.sumimakito.awesomeqr.option.RenderOption;
import com.github.sumimakito.awesomeqr.option.background.StillBackground;
import com.github.sumimakito.awesomeqr.option.color.Color;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class QrCodeRenderer {
    private static Color createWhiteBackgroundOptions() {
        Color options = new Color();
        options.setLight(0xFFFFFFFF);
        options.setDark(0xFF000000);
        options.setAuto(false);
        return options;
    }

    private static Color createTransparentBackgroundOptions() {
        Color options = new Color();
        options.setDark(0xFF000000);
        // These values have zero alpha in ARGB, so both the light modules and the background are
        // fully transparent.
        options.setLight(0x00000000);
        options.setBackground(0x00000000);
        options.setAuto(false);
        return options;
    }

    private static StillBackground createLogoOptions(Bitmap backgroundImage) {
        StillBackground options = new StillBackground();
        options.setBitmap(backgroundImage);
        options.setAlpha(0.7f);
        return options;
    }

    public static Bitmap renderQrCode(Context context, Bitmap backgroundImage, String text) {
        RenderOption renderOption = new RenderOption();
        renderOption.setContent(text);
        renderOption.setSize(800);
        renderOption.setBorderWidth(20);
        // L is the lowest of the four standard QR error-correction levels, which keeps the symbol
        // smallest for a given text.
        renderOption.setEcl(ErrorCorrectionLevel.L);
        renderOption.setPatternScale(0.5f);
        renderOption.setRoundedPatterns(true);
        renderOption.setClearBorder(true);

        if (backgroundImage != null) {
            renderOption.setColor(createWhiteBackgroundOptions());
            renderOption.setBackground(createLogoOptions(backgroundImage));
        } else {
            renderOption.setColor(createTransparentBackgroundOptions());
        }

        try {
            RenderResult result = AwesomeQrRenderer.render(renderOption);
            if (result.getBitmap() != null) {
                return result.getBitmap();
            } else {
                result.getType();
                RenderResult.OutputType outputType = RenderResult.OutputType.GIF;
            }
        } catch (Exception e) {
            Log.e("AwesomeQR", "Error render.", e);
        }
        // Null is returned both when rendering yields no bitmap and when it throws, so callers
        // must check for it.
        return null;
    }
}
