package com.calravel.pma.common.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.calravel.pma.common.imageloader.Resizer.ImageJustify;
import com.calravel.testing.RbmStub;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's image loader (set up by the app's startup hook) loads resizer:// and vimeo:// URIs: the resizer is the
 * RBM stand-in (setting resizer_base_url, port 8642), Vimeo's host the stand-in on port 80 (the JVM's hosts file).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizerTest {
    /**
     * This image is served by the RbmStub on port 8642.
     */
    private static final String IMAGE = "http://rbm.stub.example:8642/images/logo.png";
    private static RbmStub rbm;
    private static RbmStub vimeo;

    @BeforeClass
    public static void startStubs() throws Exception {
        rbm = new RbmStub(8642);
        vimeo = new RbmStub(80);
    }

    @AfterClass
    public static void stopStubs() throws Exception {
        rbm.close();
        vimeo.close();
    }

    @Test
    public void resizerUriCarriesTheOrderAndTheOriginalUrl() {
        Uri uri = Uri.parse(Resizer.getResizedImageUrl(40, 30, 60, ImageJustify.NONE, IMAGE, "http://alt.png"));
        assertTrue(Resizer.isResizerUri(uri));
        assertEquals("40", uri.getQueryParameter("width"));
        assertEquals("100", uri.getQueryParameter("heightcheck"));
        assertEquals("none", uri.getQueryParameter("justify"));
        assertEquals("http://alt.png", uri.getQueryParameter("alt"));
        // getThisOrOriginalUrl pulls the original URL out of a resizer URI and returns a URL that
        // is not a resizer URI unchanged.
        assertEquals(IMAGE, Resizer.getThisOrOriginalUrl(uri.toString()));
        assertEquals(IMAGE, Resizer.getThisOrOriginalUrl(IMAGE));
        assertFalse(Resizer.isResizerUri(Uri.parse(IMAGE)));

        Uri local = Uri.parse(Resizer.getResizedImageUrl(40, 30, 60, ImageJustify.TOP, "file:///logo.png"));
        assertEquals("", local.getQueryParameter("url"));
        assertEquals("60", local.getQueryParameter("heightcheck"));
        assertEquals("vimeo://7", Resizer.createVimeoThumbnailUri("7"));
    }

    @Test
    public void loaderGetsTheImageResizedByTheResizer() {
        // The loader must return exactly the requested 40 × 30.
        Bitmap image = ImageLoader.getInstance().loadImageSync(Resizer.createResizerUri(40, 30, IMAGE));
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
    }

    @Test
    public void resizerFailingTheUrlResizesTheAlternative() throws Exception {
        // Nothing listens on port 1, so the first URL fails. The result is expected to be the
        // alternative image resized to 80 × 40.
        String missing = "http://rbm.stub.example:1/logo.png";
        Bitmap image = ImageLoader.getInstance().loadImageSync(
                Resizer.createResizerUri(80, 40, 100, ImageJustify.LEFT, missing, IMAGE));
        assertEquals(80, image.getWidth());
        assertEquals(40, image.getHeight());

        String alsoMissing = Resizer.createResizerUri(80, 40, 100, ImageJustify.LEFT, missing, missing);
        // When both URLs fail, the downloader returns a null stream rather than throwing.
        assertNull(new Resizer.CustomImageDownloader(RuntimeEnvironment.getApplication()).getStream(alsoMissing, null));
    }

    @Test
    public void vimeoThumbnailIsLoadedAndResized() {
        // The thumbnail first loads at width 256. Wrapped in a resizer URI, it is resized to the
        // requested height of 30.
        assertEquals(256, ImageLoader.getInstance().loadImageSync(Resizer.createVimeoThumbnailUri("7")).getWidth());
        String resized = Resizer.createResizerUri(40, 30, 100, ImageJustify.TOP, "vimeo://7", null);
        assertEquals(30, ImageLoader.getInstance().loadImageSync(resized).getHeight());
    }
}
