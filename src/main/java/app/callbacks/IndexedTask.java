/*
 * Runnable that shows one short toast with a fixed message through the target's context.
 */
package app.callbacks;

import app.bridge.ImageSaveBridge;

import android.widget.Toast;

// Main-thread task selected by id; id 8 tells that the picture was saved.
public final class IndexedTask implements Runnable {
    public final int id;
    public final Object target;

    public IndexedTask(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        // target must be an ImageSaveBridge whose context field is set. A Toast needs a looper
        // thread to show.
        Toast.makeText(((ImageSaveBridge) this.target).context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
