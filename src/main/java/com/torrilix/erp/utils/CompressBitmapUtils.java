/*
 * Shrinks an image file by decoding a subsampled bitmap bounded near 480x800. It re-encodes the
 * bitmap, stepping JPEG quality down until the data is about 80 KB or the quality floor is
 * reached, and writes the result under the IM/picFile folder in external storage. The synchronous
 * setImgQuality returns the new path. The asynchronous overload queues a CompressBitmapThread on a
 * one-thread executor and posts the resulting path to a listener through a shared Handler. Both
 * return the original path when decoding or writing fails.
 */
package com.torrilix.erp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 压缩图片工具类
 */

public class CompressBitmapUtils {

    /**
     * Backed by a scheduled pool with a single thread, so queued compressions run one after
     * another rather than in parallel.
     */
    public static ExecutorService singleThreadExecutor = Executors
            .newScheduledThreadPool(1);

    /**
     * Created when the class loads, so it posts to the Looper of that thread; the class must first
     * be used on a thread that has a Looper, typically the main thread, or the Handler constructor
     * throws.
     */
    private static Handler handler = new Handler();

    /**
     * 同步压缩图片
     *
     * @param imgPath
     * @param toPath
     */

    public static String setImgQuality(String imgPath, String toPath) {
        // The sampled decode keeps the bitmap near 480 wide by 800 high. A null result means the
        // file could not be decoded, and the original path is returned unchanged.
        Bitmap bm = getSmallBitmap(imgPath, 480, 800);
        String dirPath = createSdCard_Pic_Dir() + "/" + toPath;
        File picFile = new File(dirPath);
        if (bm != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The first attempt is lossless PNG; if it is already 80 KB or less, those PNG
                // bytes are written as they are.
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                FileOutputStream fos = new FileOutputStream(picFile);
                int options = 100;
                // Quality steps through 100, 70 and 40; then options becomes 10 and the loop
                // stops, so at most three JPEG passes run. For example, a 600 KB PNG that is still
                // 120 KB at quality 70 ends as the quality-40 JPEG whatever its size. Integer
                // division lets anything under 82 KB count as 80.
                while (baos.toByteArray().length / 1024 > 80
                        && options != 10) {
                    baos.reset();// 重置baos
                    bm.compress(Bitmap.CompressFormat.JPEG,
                            options, baos); // 把压缩后的数据放到baos中
                    options -= 30;// 每次都减少30
                }
                fos.write(baos.toByteArray());
                if (fos != null) {
                    fos.close();
                    if (baos != null) {
                        baos.close();
                    }
                }
                // Reached only after a successful write, so any caught exception leaves the
                // original path as the result.
                imgPath = picFile.getPath();
                // The decoded bitmap is never returned to the caller, so it is released here.
                if (!bm.isRecycled() && bm != null) {
                    bm.recycle();
                    System.gc();// 通知系统回收
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgPath;
    }

    /**
     * 异步压缩图片
     *
     * @param imgPath                   原图片地址
     * @param toPath                    转化图片文件名
     * @param onCompressBitmapListerent 异步回调函数
     */
    public static void setImgQuality(String imgPath, String toPath,
                                     OnCompressBitmapListerent onCompressBitmapListerent) {
        // Returns immediately; the result arrives later through the listener, on the Handler's
        // thread.
        Runnable compressBitmapThread = new CompressBitmapThread(imgPath, toPath, onCompressBitmapListerent);
        singleThreadExecutor.submit(compressBitmapThread);
    }

    /**
     * 图片大小转换
     *
     * @param bitmap
     * @param dValue 转化值
     * @return
     */
    public static Bitmap zoom(Bitmap bitmap, float dValue) {
        // A negative factor returns the same bitmap. Otherwise a new filtered bitmap is built; for
        // example, 0.5 on a 1000x600 bitmap gives about 500x300.
        if (dValue < 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(dValue, dValue);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * 计算图片比例
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Reads the outHeight and outWidth filled in by a bounds-only decode, so options must come
        // from such a pass.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Takes the larger of the two rounded ratios so both sides come out at or near the bounds.
        // For example, a photo 3000 high and 2000 wide against 800x480 gives round(3.75)=4 and
        // round(4.17)=4, so the result is 4. The decoder may round values that are not powers of
        // two down to a power of two.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * 按比例缩小加载图片
     *
     * @param imgPath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap getSmallBitmap(String imgPath, int reqWidth,
                                        int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode only fills in the size fields, without allocating pixels, which gives
        // calculateInSampleSize the real dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // Must be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * 回收图片内存
     *
     * @param bitmap
     */
    public static void clearBimap(Bitmap bitmap) {
        // Ignores null and already recycled bitmaps, so repeated calls on the same bitmap are
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();// 回收图片所占的内存
            System.gc();// 提醒系统及时回收
        }
    }

    /**
     * 在 SD卡上创建文件夹
     *
     * @return
     */
    public static File createSdCard_Pic_Dir() {
        // Returns null when external storage is not mounted; otherwise returns the IM/picFile
        // folder under its root, creating it if missing.
        File fileDir = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            String path = sdcardDir.getPath() + "/IM/picFile";
            fileDir = new File(path);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }
        return fileDir;
    }

    /**
     * 压缩图片线程
     */

    public static class CompressBitmapThread implements Runnable {
        /**
         * Overwritten with the output path after a successful write, then read by the posted
         * callback.
         */
        private String imgPath;
        private String toPath;
        OnCompressBitmapListerent onCompressBitmapListerent;


        public CompressBitmapThread(String imgPath, String toPath, OnCompressBitmapListerent onCompressBitmapListerent) {
            this.imgPath = imgPath;
            this.toPath = toPath;
            this.onCompressBitmapListerent = onCompressBitmapListerent;
        }

        @Override
        public void run() {
            // Same pipeline as the synchronous setImgQuality, but the result is delivered through
            // handler instead of being returned.
            Bitmap bm = getSmallBitmap(imgPath, 480, 800);
            String dirPath = createSdCard_Pic_Dir() + "/" + toPath;
            final File picFile = new File(dirPath);
            // Input that cannot be decoded still notifies the listener, passing the original path.
            if (bm == null) {
                if (onCompressBitmapListerent != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCompressBitmapListerent.onCompressBitmapSuccess(imgPath);
                        }
                    });

                }
                return;
            }
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                FileOutputStream fos = new FileOutputStream(picFile);
                int options = 100;
                // baos.size() gives the same length as toByteArray().length in the synchronous
                // version, without copying the buffer.
                while (baos.size() / 1024 > 80 && options != 10) {
                    baos.reset();// 重置baos
                    bm.compress(Bitmap.CompressFormat.JPEG,
                            options, baos); // 把压缩后的数据放到baos中
                    options -= 30;// 每次都减少30
                }
                fos.write(baos.toByteArray());
                if (fos != null) {
                    fos.close();
                    if (baos != null) {
                        baos.close();
                    }
                }
                imgPath = picFile.getPath();
                if (!bm.isRecycled() && bm != null) {
                    bm.recycle();
                    System.gc();// 通知系统回收
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs both after success and after a caught IOException; in the second case imgPath
            // still holds the source path.
            if (onCompressBitmapListerent != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCompressBitmapListerent.onCompressBitmapSuccess(imgPath);
                    }
                });

            }
        }
    }

    /**
     * OnCompressBitmapListerent
     *
     * @Description: 图片压缩回调接口
     */
    public interface OnCompressBitmapListerent {

        /**
         * Receives the compressed file path, or the original path when decoding or writing failed.
         */
        public void onCompressBitmapSuccess(String toBitmapPath);

    }

}
