// Stand-in for AdvancedLuban's Luban (me.shaohui.advancedluban): compresses one image file into a
// smaller JPEG in an output directory. The image is decoded with BitmapFactory, downsampled with a
// power-of-two inSampleSize until its longer side fits the gear's limit, and written as a JPEG on
// a background thread; the listener is called on the main looper.
package me.shaohui.advancedluban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private static final int JPEG_QUALITY = 60;

    private final File file;
    private final File outputDir;
    private int gear = 3;

    private Luban(File file, File outputDir) {
        this.file = file;
        this.outputDir = outputDir;
    }

    public static Luban compress(File file, File outputDir) {
        return new Luban(file, outputDir);
    }

    /** 1: keep the size (JPEG quality only); 2: longer side at most 1920 px; 3 (default): at most 1280 px. */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compressNow();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Throwable e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    private File compressNow() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            throw new IOException("Cannot decode image " + file);
        }
        int limit = gear <= 1 ? Integer.MAX_VALUE : gear == 2 ? 1920 : 1280;
        int sample = 1;
        while (longer / sample > limit) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + file);
        }
        if (!outputDir.isDirectory() && !outputDir.mkdirs()) {
            throw new IOException("Cannot create " + outputDir);
        }
        File out = new File(outputDir, "luban_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                throw new IOException("Cannot write " + out);
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
