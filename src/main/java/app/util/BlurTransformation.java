/*
 * A Picasso Transformation that blurs a bitmap in place with RenderScript's intrinsic blur and
 * returns that same bitmap. Each call builds and destroys its own RenderScript context and
 * buffers, so nothing is kept between images. On any exception the failure is logged and the
 * bitmap comes back unblurred.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

import logging.Logger;

/**
 * This Transformation will blur the image taken in the source.
 *
 */
public class BlurTransformation implements Transformation {
    Context context;

    private float radius;

    public BlurTransformation(Context context, float radius){
        this.context = context;
        this.radius = radius;

    }

    @Override
    public String key() {
        // Picasso caches results under this key, so images blurred at different radii stay apart,
        // e.g. "blur(radius=10.0)".
        return "blur(radius=" + radius + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur script = null;

        try {
            rs = RenderScript.create(context);

            input = Allocation.createFromBitmap(rs, source);
            output = Allocation.createTyped(rs, input.getType());

            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur accepts radii above 0 up to 25; any other value throws here,
            // lands in the catch and leaves the image as it was.
            script.setRadius(radius);

            script.setInput(input);
            script.forEach(output);

            output.copyTo(source);

        } catch (Exception e){
            Logger.log("Blur failed");
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (script != null) {
                script.destroy();
            }
        }

        return source;
    }
}
