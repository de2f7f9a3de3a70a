/*
 * Handles the "installApk" channel call by opening the system package installer on an APK at a
 * given path, exposed through a content URI. Any other method gets notImplemented. A null path is
 * reported as an INVALID_PATH error result, but a missing file throws IllegalStateException
 * instead of reporting.
 */
package app.bridge;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.example.toolbox_app.MainActivity;

import java.io.File;

public final class ApkInstaller implements CallHandler {
    public final Activity activity;

    public ApkInstaller(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(ChannelCall call, CallResult result) {
        if (!"installApk".equals(call.method)) {
            result.notImplemented();
            return;
        }
        String filePath = (String) call.argument("filePath");
        if (filePath == null) {
            result.error("INVALID_PATH", "filePath 不能为空", null);
            return;
        }
        File apk = new File(filePath);
        if (!apk.exists()) {
            throw new IllegalStateException("APK 文件不存在: ".concat(filePath));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the intent may be started from a context outside the current task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // package-based authority is configured and covers the file's directory.
        Uri fileProviderUri = FileProvider.getUriForFile(activity, apk, activity.getPackageName() + ".fileprovider");
        intent.setDataAndType(fileProviderUri, "application/vnd.android.package-archive");
        // Without this read grant the installer could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.activity.startActivity(intent);
        // True means only that the installer screen was started, not that installation finished.
        result.success(Boolean.TRUE);
    }

    public ApkInstaller(Activity activity) {
        this.activity = activity;
    }
}
