/*
 * Writes a bitmap as a JPEG into an app-named folder under the public Pictures directory. It then
 * broadcasts a media-scan request so the gallery can list the new file.
 */
package cn.jalnezo.wol.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.jalnezo.wol.MyApplication;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {
    //保存图片到相册中应用的文件夹，并通知图库扫描
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MyApplication.APP_NAME_ENGLISH);
        // Naming the file by the current millisecond keeps saves distinct unless two happen within
        // the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // The folder must exist before FileOutputStream opens the file; mkdirs returns false when
        // the folder already exists, and that result is ignored.
        dir.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            Logger.e("保存图片失败：" + e.toString());
            // Returning here skips the scan broadcast, so a failed write announces no file.
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
