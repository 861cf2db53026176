/*
 * Stores and reads files on external storage: a cache folder for downloaded or generated images,
 * text read from the app's assets, and files under a named folder. Most paths come from SDPATH,
 * fixed when the class loads, or from getCacheDir, which resolves to the same folder while storage
 * is mounted. getImage downloads image bytes through readStream, putBitmap writes a Bitmap into
 * the cache as JPEG, and getBitmap or readImage decode it back by the last URL segment. scanFolder
 * shows the cache size in a TextView, and deleteDir removes the cache folder with its contents.
 */
package com.torrilix.erp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Sd卡文件管理帮助类
 */
public class FileHelperUtils {
	/**
	 * Folder under the external storage root that createFileDefault creates files in.
	 */
	public static final String DEFAULT_FOLDER = "idletreasure";
	/**
	 * Evaluated once when the class loads: the cache folder is made then only if storage is
	 * mounted, while the path is the same either way.
	 */
	public static String SDPATH = isMounted() ? getCacheDir().getAbsolutePath()
			: Environment.getExternalStorageDirectory().getAbsolutePath() + "/idletreasurecache";

	/**
	 * True only when external storage is mounted read-write; a read-only mount gives false.
	 */
	public static boolean isMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 读取asset文件夹中的文件
	 * 
	 * @param mContext
	 * @param pFileName
	 * @param pCharSet
	 * @return
	 */
	public static String readFile(Context mContext, String pFileName,
			String pCharSet) {
		// Stays empty when the asset can't be opened, read or decoded, since every exception is
		// caught below.
		String result = "";

		try {
			InputStream is = mContext.getAssets().open(pFileName);
			int length = is.available();
			byte[] by = new byte[length];
			is.read(by, 0, length);
			is.close();
			// Bytes are decoded with the caller's charset name, e.g. "UTF-8"; an unknown name is
			// caught and leaves the result empty.
			result = new String(by, pCharSet);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 文件缓存路径
	 * 
	 * @return
	 */
	public static File getCacheDir() {
		// Null is returned when storage isn't mounted, so callers must check before using the
		// result.
		File cacheDir = null;
		if (isMounted()) {
			File path = Environment.getExternalStorageDirectory();
			cacheDir = new File(path.getAbsolutePath() + "/idletreasurecache");
			if (!cacheDir.exists()) {
				Log.d("dev1", "-----getCacheDir----2222--");
				// mkdir creates only the last level, which is enough because the storage root
				// exists whenever it is mounted.
				cacheDir.mkdir();
			}
			Log.d("dev1", "-----getCacheDir----2222--cacheDir = " + cacheDir);
		}
		return cacheDir;
	}

	/**
	 * 
	 * @Title: getImage
	 * @Description: 从服务器获取图片
	 * @param httpurl
	 * @return
	 * @throws Exception
	 */
	public static byte[] getImage(String httpurl) throws Exception {
		// Only the last path segment is URL-encoded, so .../img/a b.jpg is requested as
		// .../img/a+b.jpg while earlier segments stay as given.
		String imagename = getFileName(httpurl);
		String http = httpurl.substring(0,httpurl.lastIndexOf("/")+1);
		try {
			imagename = URLEncoder.encode(imagename, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		httpurl = http+imagename;
		// A malformed URL throws from here to the caller; failures after this point are caught and
		// give null.
		URL url = new URL(httpurl);
		// 打开连接
		HttpURLConnection httpURLconnection;
		try {
			httpURLconnection = (HttpURLConnection) url.openConnection();
			httpURLconnection.setRequestMethod("POST");// 设置请求方式为POST
			httpURLconnection.setRequestProperty("contentType", "GBK");
			httpURLconnection.setConnectTimeout(5 * 1000);// 设置超时间隔

			// Any status other than 200 falls through to return null.
			if (httpURLconnection.getResponseCode() == 200) {// 判断请求码
				// 获取数据
				InputStream inputStream = httpURLconnection.getInputStream();
				byte[] img = readStream(inputStream);
				inputStream.close();
				return img;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 
	 * @Title: readStream
	 * @Description: 将输入流转换成一个字节数组
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {

		// 字节输出流，已存在于内存中
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Reads in 1024-byte chunks until read returns -1, so the array holds the whole stream
		// however long it is.
		byte[] buf = new byte[1024]; // 缓存
		int len = 0; // 缓存中的字节数
		// 判断输入流中是否还有数据可供读取
		while ((len = inputStream.read(buf)) != -1) {
			// 读取的数据写入到字节输出流，以数组形式存放在内存中
			bout.write(buf, 0, len);
		}
		bout.close(); // 关闭字节输出流
		// The input stream comes back closed, so callers must not read from it again.
		inputStream.close(); // 关闭输入流
		return bout.toByteArray(); // 返回存放在内存中的数据的字节数组
	}

	public static Bitmap readImage(String url) {
		Bitmap bmp = null;
		if (isMounted()) {
			File f = new File(getCacheDir(), getFileName(url));
			if (f.exists()) {
				bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
			}
		}
		return bmp;
	}

	public static String getFileName(String path) {
		// With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
		// gives an empty name.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isFileExist(String fileName) {
		// No separator is added, so fileName must start with a slash to land inside the cache
		// folder.
		File file = new File(SDPATH + fileName);
		file.isFile();
		return file.exists();
	}

	/**
	 * 将图片写入到SD中
	 * 
	 * @param url
	 *            图片的url地址
	 * @param bm
	 */
	public static void putBitmap(String url, Bitmap bm) {
		FileOutputStream fos = null;
		String path = SDPATH;
		// split drops trailing empty strings, so unlike getFileName a URL ending in a slash yields
		// the segment before it.
		String fileName = url.split("/")[url.split("/").length - 1];
		Log.v("dev2", "cachePath:" + path + "/" + fileName);
		try {
			fos = new FileOutputStream(path + "/" + fileName);
			// Written as JPEG at quality 100 whatever the URL's extension, under the same name
			// getBitmap looks up.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The bitmap is recycled even when writing fails, so the caller must not draw or reuse
			// it after this call.
			bm.recycle();
		}
	}
	
	/**
	 * 
	 * @Description: 将图片写入到SD中
	 * @param bm
	 * @return 返回图片存储的位置
	 */
	public static File putBitmap(Bitmap bm) {
		FileOutputStream fos = null;
		String path = SDPATH;
		// A random UUID name keeps each call from overwriting an earlier image.
		String fileName = UUID.randomUUID().toString()+".jpg";
		File file = new File(path + "/" + fileName);
		Log.v("dev2", "cachePath:" + path + "/" + fileName);
		try {
			fos = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The File is returned even if opening or compressing failed, so it may not exist.
		return file;
	}

	/**
	 * 根据图片url获取图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getBitmap(String url) {
		String filename = url.split("/")[url.split("/").length - 1];
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inSampleSize 2 decodes at half width and height, e.g. an 800x600 file gives a 400x300
		// bitmap using a quarter of the memory.
		opt.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(SDPATH + "/" + filename, opt);
		if (bitmap == null) {
			return null;
		}
		return bitmap;
	}

	/**
	 * 创建文件
	 * 
	 * @param folder
	 * @param file
	 * @return
	 * @throws IOException
	 */

	public static File createFile(final String folder, final String file)
			throws IOException {
		File fileF = null;
		// Null when storage isn't mounted; otherwise mkdirs creates missing parent folders too,
		// and an existing file is kept rather than truncated.
		if (isMounted()) {
			String sdRoot = Environment.getExternalStorageDirectory() + "/";
			String folderPackageFile = sdRoot + folder;
			File folderFile = new File(folderPackageFile);
			if (!folderFile.exists()) {
				folderFile.mkdirs();
			}
			fileF = new File(folderPackageFile + "/" + file);
			if (!fileF.exists()) {
				fileF.createNewFile();
			}
		}
		return fileF;
	}

	public static File createFileDefault(final String file) {
		File fileF = null;
		try {
			// An IOException from createNewFile is logged and gives null, the same as unmounted
			// storage.
			fileF = createFile(DEFAULT_FOLDER, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileF;
	}

	/**
	 * 统计缓存目录大小并显示
	 * 
	 * @param folderName
	 * @param tv
	 */
	public static void scanFolder(String folderName, TextView tv) {
		double size = 0;
		String fileSize = "";
		DecimalFormat df = new DecimalFormat("###.#");
		File cacheDir = getCacheDir();
		// 得到所有文件夹的目录
		if (cacheDir != null && cacheDir.exists() && cacheDir.canRead() && cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			// 依次扫描文件夹中的所有文件
			for (File file : files) {
				// Only entries directly in the cache folder are summed; the contents of subfolders
				// are not counted.
				size += file.length();
			}
		}
		// Under 100 bytes shows <1KB; below 100000 bytes shows KB, e.g. 2048 gives 2KB; above that
		// shows M, e.g. 1572864 gives 1.5M, with ###.# keeping at most one decimal.
		if (size < 100) {
			fileSize = "<" + "1" + "KB";
			tv.setText(fileSize);
		} else if (size < 100000) {
			fileSize = df.format(size / 1024) + "KB";
			tv.setText(fileSize);
		} else {
			fileSize = df.format(size / 1024 / 1024) + "M";
			tv.setText(fileSize);
		}
	}
	
	
	/**
	 * 统计缓存目录大小并显示
	 * 
	 * @param tv
	 */
	public static void scanFolder(TextView tv) {
		double size = 0;
		String fileSize = "";
		DecimalFormat df = new DecimalFormat("###.#");
		File cacheDir = getCacheDir();
		// 得到所有文件夹的目录
		if (cacheDir != null && cacheDir.exists() && cacheDir.canRead() && cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			// 依次扫描文件夹中的所有文件
			for (File file : files) {
				size += file.length();
			}
		}
		if (size < 100) {
			fileSize = "<" + "1" + "KB";
			tv.setText(fileSize);
		} else if (size < 100000) {
			fileSize = df.format(size / 1024) + "KB";
			tv.setText(fileSize);
		} else {
			fileSize = df.format(size / 1024 / 1024) + "M";
			tv.setText(fileSize);
		}
	}

	/**
	 * 从SD卡删除文件
	 * 
	 * @param fileName
	 */
	public static void delFile(String fileName) {
		File file = new File(SDPATH + fileName);
		// Only regular files are deleted; a folder with that name is left as is.
		if (file.isFile()) {
			file.delete();
		}
		file.exists();
	}

	public static void deleteDir() {
		// Removes the whole cache folder, itself included; the next getCacheDir call makes it
		// again.
		deleteDir(new File(SDPATH));
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		// Files are deleted first and subfolders recursed into, since File.delete removes only
		// empty directories.
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDir(file); // 递归的方式删除文件夹
		}
		dir.delete();// 删除目录本身
	}
}
