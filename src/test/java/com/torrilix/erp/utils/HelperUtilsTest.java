/*
 * Unit-tests the JSON, file-cache and image-compression helpers under Robolectric. The JSON test
 * checks which strings count as an object, looks up error nodes and converts with Gson in both
 * directions. The file test runs the cache with external storage first unmounted, then mounted,
 * and downloads from a local HttpServer. The compress tests write a PNG into the app cache and
 * compress it into the picture folder, both synchronously and with a callback, including a target
 * that cannot be written.
 */
package com.torrilix.erp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.torrilix.erp.ErpTest;
import com.torrilix.erp.model.ResultBean;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperUtilsTest {

    @Test
    public void jsonHelperChecksNodesAndConverts() {
        String error = "{\"error\":\"会话已过期\",\"needRelogin\":true}";
        assertTrue(JsonHelper.isGoodJson(error));
        // Only a JSON object counts as good: an array, a cut-off object and blank text are all
        // refused.
        assertFalse(JsonHelper.isGoodJson("[1,2]"));
        assertFalse(JsonHelper.isGoodJson("{\"error\":"));
        assertFalse(JsonHelper.isGoodJson(" "));
        assertTrue(JsonHelper.checkErrorNodeExists(error));
        assertTrue(JsonHelper.checkNodeExists(error, "needRelogin"));
        assertFalse(JsonHelper.checkNodeExists("{\"status\":1}", "needRelogin"));
        // Text that is not JSON reports no error node rather than throwing.
        assertFalse(JsonHelper.checkErrorNodeExists("not json"));
        assertEquals("会话已过期", JsonHelper.getErrorMsg(error));
        // A missing error node gives an empty message.
        assertEquals("", JsonHelper.getErrorMsg("{\"status\":1}"));

        ResultBean bean = JsonHelper.jsonToType("{\"status\":1,\"message\":\"ok\"}", new TypeToken<ResultBean>() {
        });
        assertEquals(1, bean.getStatus().intValue());
        Map<String, String> map = JsonHelper.jsonToMap("{\"a\":\"1\",\"b\":\"2\"}");
        assertEquals("2", map.get("b"));
        // A field absent from the input is null after conversion and is still written out as null,
        // so the helper's output keeps null fields.
        assertEquals("{\"status\":null,\"message\":\"ok\"}",
                JsonHelper.objectToJson(JsonHelper.jsonToType("{\"message\":\"ok\"}", new TypeToken<ResultBean>() {
                })));
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /** Grey noise: large as a PNG, small as a JPEG. */
    private static Bitmap noisyPicture(int width, int height) {
        // Each pixel is opaque grey: a random value from 0 to 31 is multiplied by 0x010101 to copy
        // it into the red, green and blue bytes, so 5 gives 0xff050505. Seed 1 makes the picture
        // identical on every run.
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(32) * 0x010101;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void fileHelperCachesFindsSizesDeletesAndDownloads() throws Exception {
        // The helper is first used while external storage is not mounted.
        assertNull(FileHelperUtils.readImage("http://127.0.0.1/pics/photo.jpg"));
        TextView size = new TextView(RuntimeEnvironment.getApplication());
        FileHelperUtils.scanFolder(size);
        // With nothing cached the size reads <1KB.
        assertEquals("<1KB", size.getText().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once storage is mounted, the cache directory is SDPATH.
        assertEquals(FileHelperUtils.SDPATH, FileHelperUtils.getCacheDir().getPath());
        FileHelperUtils.putBitmap("http://127.0.0.1/pics/photo.jpg", picture(40, 30));
        // The cache file is named after the URL's last path segment, so a URL with a different
        // folder but the same file name reads the same 40-pixel-wide image back.
        assertTrue(FileHelperUtils.isFileExist("/photo.jpg"));
        assertEquals(40, FileHelperUtils.readImage("http://127.0.0.1/other/photo.jpg").getWidth());
        FileHelperUtils.scanFolder(size);
        assertTrue(size.getText().toString().endsWith("KB"));
        FileHelperUtils.delFile("/photo.jpg");
        assertFalse(FileHelperUtils.isFileExist("/photo.jpg"));
        assertNull(FileHelperUtils.readImage("photo.jpg"));

        byte[] image = {1, 2, 3, 4, 5};
        // Port 0 lets the system pick a free port. The handler's path has '+' where the URL has a
        // space, so the download reaches it only if getImage sends the space as '+'.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pics/a+b.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pics/a b.png";
            assertArrayEquals(image, FileHelperUtils.getImage(url));
        } finally {
            // stop(0) in finally shuts the server down at once, even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void compressWritesIntoThePictureFolderSyncAndWithCallback() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // Noise keeps the PNG large, so the 80 KB bound below can only be met by actually
            // compressing.
            noisyPicture(960, 1600).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String compressed = CompressBitmapUtils.setImgQuality(source.getPath(), "small.png");
        assertEquals(new File(CompressBitmapUtils.createSdCard_Pic_Dir(), "small.png").getPath(), compressed);
        long written = new File(compressed).length();
        // The written file must be non-empty and at most 80 * 1024 = 81920 bytes.
        assertTrue(written > 0 && written <= 80 * 1024);

        AtomicReference<String> done = new AtomicReference<>();
        CompressBitmapUtils.setImgQuality(source.getPath(), "small2.png", done::set);
        // The callback form reports its path later, so the test waits until the reference is set.
        ErpTest.idleUntil(() -> done.get() != null);
        assertTrue(done.get().endsWith("/IM/picFile/small2.png"));
        assertTrue(new File(done.get()).length() <= 80 * 1024);
        // The compressed file must still decode when read back at 480 by 800.
        assertNotNull(CompressBitmapUtils.getSmallBitmap(done.get(), 480, 800));
    }

    @Test
    public void compressAnswersTheSourceWhenItCannotWrite() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A name inside folders that do not exist cannot be written, so setImgQuality returns the
        // source path instead. The callback form reports that same path.
        assertEquals(source.getPath(), CompressBitmapUtils.setImgQuality(source.getPath(), "no/folder/small.png"));

        AtomicReference<String> done = new AtomicReference<>();
        CompressBitmapUtils.setImgQuality(source.getPath(), "no/folder/small.png", done::set);
        ErpTest.idleUntil(() -> done.get() != null);
        assertEquals(source.getPath(), done.get());
    }
}
