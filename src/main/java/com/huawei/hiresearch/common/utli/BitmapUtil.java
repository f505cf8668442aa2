/*
 * Bitmap helpers that shrink a bitmap until its PNG encoding fits a size limit, subsample an image
 * file into a smaller JPEG copy, and decode files, drawables and URLs into bitmaps. Others rescale
 * a bitmap to a given width and save one into the app's external files area and the MediaStore
 * gallery. The static methods need no instance. getBitmap, getNewBitmap and saveImageToGallery are
 * instance methods reached through the lazily created singleton from getInstance.
 * saveImageToGallery hands off to the private save, which writes the file and then registers it.
 */
package com.huawei.hiresearch.common.utli;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hiresearch.common.log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.SneakyThrows;

/**
 * Bitmap Utility Class
 */
public class BitmapUtil {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * The lazily created singleton shared by getInstance; volatile so that double-checked creation
     * hands other threads a fully built instance.
     */
    private static volatile BitmapUtil mBitmapUtil;

    /**
     * 缩小图片大小
     *
     * @param image  图片
     * @param maxKb 最大大小（KB）
     * @return Bitmap位图对象
     */
    public static Bitmap comp(Bitmap image, int maxKb) {
        if (image == null) {
            return null;
        }
        // 创建存储字节数组的流
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 将图片压缩后，写入outputStream中
        image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        // 将字节数组存入ByteArrayInputStream中
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        // 读取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills options with the image size without allocating pixels. The
        // same options object is then reused for the real decode, so the flag must be reset to
        // false first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        options.inJustDecodeBounds = false;
        int length = outputStream.toByteArray().length;
        // The limit is compared with the lossless PNG byte count, not the bitmap's memory size;
        // for example, maxKb 100 gives maxSize 102400.
        int maxSize = maxKb * 1024;
        if (length > maxSize) {
            // The division is done in floating point before sqrt. For example, 409600 / 102400 =
            // 4.0, so the ratio is 2.0.
            double ratio = Math.sqrt((double) outputStream.toByteArray().length / maxSize);
            // A ratio under 2.0 (for example, 150000 / 102400 gives 1.21) would decode at full
            // size. Raising it to 2 makes the decode shrink the image, so the recursion makes progress.
            if (ratio < 2.0) {
                ratio = 2.0;
            }
            // intValue truncates, so a ratio of 2.9 becomes inSampleSize 2, which decodes at half
            // the width and half the height.
            options.inSampleSize = new Double(ratio).intValue();
            Bitmap fileInputStream = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()),
                null,
                options);
            // Recurses on the smaller bitmap until its PNG encoding fits under maxSize; a null
            // decode result ends the recursion with null.
            return comp(fileInputStream, maxKb);
        }
        // Once within the limit, the bitmap passed in is returned itself, not a copy.
        return image;
    }

    /**
     * compress,
     *
     * @param srcPath 原本路径
     * @param out    输出压缩路径
     * @return File
     */
    @SneakyThrows
    public static File compress(String srcPath, File out) {
        int height = 300;
        int width = 300;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        int w = newOpts.outHeight;
        int h = newOpts.outWidth;
        // w holds the decoded height and h the width. If either side is at most 300, the source is
        // copied to out unchanged and out is returned.
        if (w <= height || h <= width) {
            File file = new File(srcPath);
            FileUtils.copyFile(file, out);
            return out;
        }
        float ws = (float) w / height;
        float hs = (float) h / width;
        float max = Math.min(ws, hs);
        // Each side is divided by 300, and the smaller quotient is rounded to the nearest integer.
        // For example, a height of 1200 and a width of 900 give 4.0 and 3.0, so sampleSize is 3.
        int sampleSize = (int) (max + 0.5f);
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        FileOutputStream out1 = null;
        BufferedOutputStream bos = null;
        try {
            out1 = new FileOutputStream(out);
            bos = new BufferedOutputStream(out1);
            // The bitmap is encoded as JPEG at quality 100 and overwrites out. The finally block
            // closes the buffered stream before the file stream and only logs any close errors.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logger.d(TAG, "compress", "close bos error:" + e.getMessage());
                }
            }
            if (out1 != null) {
                try {
                    out1.close();
                } catch (IOException e) {
                    Logger.d(TAG, "compress", "close out error:" + e.getMessage());
                }
            }
        }
        return out;
    }

    /**
     * decodeBitmapFromFile
     *
     * @param imagePath 图片路径
     * @return Bitmap
     */
    public static Bitmap decodeBitmapFromFile(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Decodes at a fixed inSampleSize of 2, giving half the width and height whatever the
        // source size; a null or empty path returns null.
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * drawable2Bitmap
     *
     * @param drawable Drawable
     * @return Bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable that holds a bitmap returns that same bitmap, not a copy, so recycling
        // the result also affects the drawable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size, such as colour fills, get a 1x1 bitmap. Non-opaque
        // drawables use ARGB_8888 to keep alpha, and opaque ones use the smaller RGB_565.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1,
                1,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable is scaled to fill the bitmap it is
        // drawn into.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Double-checked locking means only the first call creates the instance; the context passed on
     * later calls is ignored.
     */
    public static BitmapUtil getInstance(Context context) {
        if (mBitmapUtil == null) {
            synchronized (BitmapUtil.class) {
                if (mBitmapUtil == null) {
                    mBitmapUtil = new BitmapUtil(context);
                } else {
                    Logger.d(TAG, "getInstance", "mBitmapUtil is not null");
                }
            }
        } else {
            Logger.d(TAG, "getInstance", "mBitmapUtil is not null");
        }
        return mBitmapUtil;
    }

    private void save(Context context, Bitmap imageToSave, File path) {
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);

        try (FileOutputStream out = new FileOutputStream(file)){
            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            // 写入失败时仍继续尝试插入相册
        }
        try {
            String filePath = file.getCanonicalPath();
            // insertImage registers a copy of the file in the MediaStore images collection. The
            // scan broadcast then asks the media scanner to index the file at its own path.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.e(TAG, "save", "get image path error.");
        }
    }

    public BitmapUtil(Context context) {
    }

    /**
     * 通过图片网络地址获取图片
     *
     * @param httpUrl 网络图片地址
     * @return Bitmap 图片对象
     */
    public Bitmap getBitmap(String httpUrl) {
        Bitmap bitmap = null;
        // URLs containing "base64" are treated as data URIs. The text from the first comma onward
        // goes to the Base64 decoder instead of a network fetch.
        if (!TextUtils.isEmpty(httpUrl) && httpUrl.contains("base64")) {
            return Base64Utils.base64ToBitmap(httpUrl.substring(httpUrl.indexOf(",")));
        }
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(httpUrl);
            httpURLConnection = (HttpURLConnection)url.openConnection();
            // 设置连接超时时间
            httpURLConnection.setConnectTimeout(5000);
            // 设置获取数据方式
            httpURLConnection.setRequestMethod("GET");
            // Only a 200 response is decoded. Any other status, a connection error or an
            // undecodable body gives null, and the finally block disconnects the connection.
            if (httpURLConnection.getResponseCode() == 200) {
                try (InputStream inputStream = httpURLConnection.getInputStream()) {
                    // 将输入流转化为bitmap
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            // 打印异常信息
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * getNewBitmap
     *
     * @param bm       Bitmap
     * @param newWidth new Width
     * @return Bitmap
     */
    public Bitmap getNewBitmap(Bitmap bm, int newWidth) {
        if (bm == null) {
            return null;
        }
        // 得到图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 设置图片放大的比例
        float scale = (float)newWidth / width;
        matrix.postScale(scale, scale);
        // 生成新的bitmap对象
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 保存图片到相册
     *
     * @param context 上下文对象
     * @param bmp     bitmap对象
     * @param name    文件名
     */
    public void saveImageToGallery(Context context, Bitmap bmp, String name) {
        if (context == null || bmp == null || name == null) {
            return;
        }
        // getExternalFilesDir treats name as a subdirectory of the app's external files area; save
        // generates the image file name inside it.
        File file = context.getExternalFilesDir(name);
        // 首先保存图片
        if (!file.exists()) {
            file.mkdir();
        }
        save(context, bmp, file);
    }
}
