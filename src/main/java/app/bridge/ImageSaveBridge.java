/*
 * Saves a base64-encoded image from page JavaScript into the shared image collection as a PNG. The
 * data is decoded to a Bitmap, a MediaStore row is inserted, the bitmap is compressed into that
 * row's stream, and from Android Q the row stays pending until the write finishes. Every failure
 * throws. If the write fails the inserted row is deleted, so no empty entry is left behind. After
 * a successful save an IndexedTask of kind 8 is posted to the main looper.
 */
package app.bridge;

import app.callbacks.IndexedTask;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.io.OutputStream;

import streams.Closeables;

import text.StringFunctions;

public final class ImageSaveBridge {
    public final Context context;

    public ImageSaveBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public final void saveImage(String base64, String fileName) throws IOException {
        // Blank data is rejected before decoding; malformed base64 would make Base64.decode throw
        // IllegalArgumentException as well.
        if (StringFunctions.isBlank(base64)) {
            throw new IllegalArgumentException("图片数据不能为空");
        }
        // The default is "qrcode_" followed by current epoch milliseconds, and ".png" is always
        // appended, so a name "scan" is stored as "scan.png" while "scan.png" becomes
        // "scan.png.png".
        String resolvedFileName = StringFunctions.isBlank(fileName) ? ("qrcode_" + System.currentTimeMillis()) : fileName;
        byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
        // Decoding to a Bitmap confirms the bytes are an image and lets any decodable format be
        // re-encoded as PNG; null means BitmapFactory could not decode it.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        if (bitmap == null) {
            throw new IllegalArgumentException("图片数据无法解析");
        }
        ContentResolver resolver = this.context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, resolvedFileName + ".png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        int sdk = Build.VERSION.SDK_INT;
        // RELATIVE_PATH and IS_PENDING are available only from Q; pending keeps the item hidden
        // from other apps until it is cleared below.
        if (sdk >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(1));
        }
        Uri insertedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (insertedUri == null) {
            throw new IllegalStateException("无法创建相册记录");
        }
        OutputStream stream = null;
        try {
            stream = resolver.openOutputStream(insertedUri);
            if (stream == null) {
                throw new IllegalStateException("无法打开相册写入流");
            }
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                throw new IllegalStateException("图片写入失败");
            }
        } catch (Throwable writeError) {
            // Close the stream while keeping the write failure as the primary error, and drop the unwritten record.
            if (stream != null) {
                Closeables.closeFinally(stream, writeError);
            }
            resolver.delete(insertedUri, null, null);
            throw writeError;
        }
        // The stream is closed here only on success, because the catch block already closed it on
        // failure.
        stream.close();
        if (sdk >= Build.VERSION_CODES.Q) {
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(0));
            resolver.update(insertedUri, values, null, null);
        }
        // The bitmap is no longer needed after compress, so its pixel memory is released.
        bitmap.recycle();
        // Posted to the main looper rather than run on the calling thread.
        new Handler(Looper.getMainLooper()).post(new IndexedTask(8, this));
    }
}
