package sg.gov.dalrolix.onemobileapp.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import e.g.a.a.c_2;
import e.g.a.a.d.b.d_2;
import e.g.a.a.d.c.a;
import e.h.i.a0.b.f_2;

public class QrCodeRenderer {
    private static a createWhiteBackgroundOptions() {
        a options = new a();
        // Colors are ARGB ints: 0xFFFFFFFF is opaque white, 0xFF000000 is opaque black, and
        // 0x00000000 is fully transparent.
        options.h(0xFFFFFFFF);
        options.g(0xFF000000);
        options.e(false);
        return options;
    }

    private static a createTransparentBackgroundOptions() {
        a options = new a();
        options.g(0xFF000000);
        options.h(0x00000000);
        options.f(0x00000000);
        options.e(false);
        return options;
    }

    private static d_2 createLogoOptions(Bitmap backgroundImage) {
        d_2 options = new d_2();
        options.g(backgroundImage);
        options.f(0.7f);
        return options;
    }

    /**
     * Returns null when rendering fails or yields no bitmap, so callers must handle null.
     */
    public static Bitmap renderQrCode(Context context, Bitmap backgroundImage, String text) {
        e.g.a.a.d.a renderOption = new e.g.a.a.d.a();
        renderOption.o(text);
        renderOption.s(800);
        renderOption.l(20);
        renderOption.p(f_2.L);
        renderOption.q(0.5f);
        renderOption.r(true);
        renderOption.m(true);

        // The option set depends only on whether backgroundImage is null.
        if (backgroundImage != null) {
            renderOption.n(createWhiteBackgroundOptions());
            renderOption.k(createLogoOptions(backgroundImage));
        } else {
            renderOption.n(createTransparentBackgroundOptions());
        }

        // An exception while rendering is logged under the AwesomeQR tag and not rethrown.
        try {
            c_2 result = e.g.a.a.a.a(renderOption);
            if (result.a() != null) {
                return result.a();
            } else {
                result.b();
                c_2.a outputType = c_2.a.GIF;
            }
        } catch (Exception e) {
            Log.e("AwesomeQR", "Error render.", e);
        }
        return null;
    }
}
