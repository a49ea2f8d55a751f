/*
 * Encodes image-resize requests as custom URIs and serves them through a Universal Image Loader
 * downloader. The static builders pack width, height, height check, justify, source URL and
 * alternate URL into a resizer-scheme URI, or a Vimeo id into a vimeo-scheme URI.
 * CustomImageDownloader parses such a URI back and fills an XML Mustache template from its
 * parameters. It POSTs that XML to a server cache keyed by the XML's MD5, and loads the alternate
 * URL when the server gives no usable body; other schemes go to the base downloader.
 */
package com.calravel.pma.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.base.Strings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.player.util.Vimeo;
import com.calravel.pra.common.android.Assets;
import com.calravel.utils.EncryptionUtils;
import com.calravel.utils.UrlUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;

public class Resizer {
    private static final String TAG = "Resizer";
    public static final String TEMPLATE_FILE_NAME = "pra/resizer.xml";

    /**
     * Returns null for a null url. With NONE justify the caller's checkHeight is replaced by 100:
     * (200, 150, 40, NONE, u, a) yields heightcheck=100, while (200, 150, 40, TOP, u, a) keeps
     * heightcheck=40.
     */
    public static String getResizedImageUrl(int width, int height, int checkHeight, ImageJustify justify, String url, String altUrl) {
        if (url != null) {
            return createResizerUri(width, height, justify == ImageJustify.NONE ? 100 : checkHeight, justify, url, altUrl);
        }

        return null;
    }

    /**
     * A url not starting with "http" (a prefix that also admits "https") is replaced by an empty
     * string before encoding, and no alternate URL is set, so the fallback path has nothing to
     * load.
     */
    public static String getResizedImageUrl(int width, int height, int checkHeight, ImageJustify justify, String url) {
        if (url != null) {
            if (!url.startsWith("http")) {
                url = "";
            }
            return getResizedImageUrl(width, height, checkHeight, justify, url, null);
        }

        return null;
    }

    /**
     * Requires a non-null url, unlike the overloads above. Uses fixed defaults of heightcheck 100,
     * NONE justify and no alternate.
     */
    public static String createResizerUri(int width, int height, String url) {
        if (!url.startsWith("http")) {
            url = "";
        }
        return createResizerUri(width, height, 100, ImageJustify.NONE, url, null);
    }

    /**
     * Each argument becomes a query parameter named after the matching ResizerParams constant, and
     * buildXml reads them back by the same names. Justify is written through its lower-case
     * toString, and a null altUrl becomes an empty alt value, which loadAlternativeImage treats as
     * absent.
     */
    public static String createResizerUri(int width, int height, int checkHeight, ImageJustify justify, String url, String altUrl) {
        return new Uri.Builder()
                .scheme(MyUriScheme.resizer.name())
                .authority("")
                .appendQueryParameter(ResizerParams.width.name(), String.valueOf(width))
                .appendQueryParameter(ResizerParams.height.name(), String.valueOf(height))
                .appendQueryParameter(ResizerParams.heightcheck.name(), String.valueOf(checkHeight))
                .appendQueryParameter(ResizerParams.justify.name(), justify.toString())
                .appendQueryParameter(ResizerParams.url.name(), url)
                .appendQueryParameter(ResizerParams.alt.name(), Strings.nullToEmpty(altUrl))
                .build()
                .toString();
    }

    /**
     * The Vimeo id is stored as the URI authority, which getStreamOfVimeoThumbnails reads back.
     */
    public static String createVimeoThumbnailUri(String vimeoId) {
        return new Uri.Builder()
                .scheme(MyUriScheme.vimeo.name())
                .authority(vimeoId)
                .build()
                .toString();
    }

    public static boolean isResizerUri(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        return MyUriScheme.resizer.matchStr(scheme);
    }

    /**
     * For a resizer URI this returns the embedded url parameter, so callers can recover the source
     * address. Any other string, including a vimeo URI, is returned unchanged, and null stays
     * null.
     */
    public static String getThisOrOriginalUrl(String thisOrResizerUrl) {
        if (thisOrResizerUrl == null) {
            return null;
        }

        Uri uri = Uri.parse(thisOrResizerUrl);
        if (isResizerUri(uri)) {
            return uri.getQueryParameter(ResizerParams.url.name());
        } else {
            return thisOrResizerUrl;
        }
    }

    public enum ImageJustify {
        TOP("top"),
        BOTTOM("bottom"),
        BELOW("below"),
        LEFT("left"),
        RIGHT("right"),
        NONE("none");

        private final String mValue;

        ImageJustify(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    /**
     * Constant names serve both as query parameter names and as template keys, so renaming one
     * changes the URI format and the XML together.
     */
    private enum ResizerParams {
        width, height, heightcheck, justify, url, alt
    }

    private enum MyUriScheme {
        resizer, vimeo, UNKNOWN, NO_SCHEME;
        /**
         * Returns NO_SCHEME for a null or empty scheme. Otherwise it returns the first constant
         * whose name equals the scheme ignoring case, or UNKNOWN if none does.
         */
        static MyUriScheme match(String schemeName) {
            if (LangUtils.isEmpty(schemeName)) {
                return NO_SCHEME;
            }

            for (MyUriScheme scheme : values()) {
                if (scheme.matchStr(schemeName)) {
                    return scheme;
                }
            }

            return UNKNOWN;
        }

        boolean matchStr(String schemeName) {
            return this.name().equalsIgnoreCase(schemeName);
        }
    }

    public static class CustomImageDownloader extends BaseImageDownloader {

        private static final String TAG = "CustomImageDownloader";
        /**
         * Built in a field initializer, which runs after the super constructor has stored the
         * context needed to read the asset.
         */
        private final Template mTemplate = createMustacheTemplate();

        public CustomImageDownloader(Context context) {
            super(context);
        }

        /**
         * The base downloader calls this for schemes it does not handle itself. Resizer and vimeo
         * URIs are served here, and everything else is delegated back.
         */
        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            Uri uri = Uri.parse(imageUri);
            switch (MyUriScheme.match(uri.getScheme())) {
            case resizer:
                return getStreamFromResizer(uri);
            case vimeo:
                return getStreamOfVimeoThumbnails(uri.getAuthority());
            default:
                return super.getStreamFromOtherSource(imageUri, extra);
            }
        }

        /**
         * The MD5 of the rendered XML is appended to the base URL, so identical requests map to
         * the same cache address. A null server result triggers the alternate-image path, which
         * may itself return null.
         */
        private InputStream getStreamFromResizer(Uri uri) throws IOException {
            String xml = buildXml(uri);
            String key = EncryptionUtils.md5(xml);
            String url = context.getString(R.string.resizer_base_url) + key;
            InputStream downloaded = postServerCache(url, xml);
            if (downloaded != null) {
                return downloaded;
            } else {
                return loadAlternativeImage(uri);
            }
        }

        /**
         * JSON failures from the thumbnail lookup are wrapped so they surface as the IOException
         * the downloader method declares.
         */
        private InputStream getStreamOfVimeoThumbnails(String videoId) throws IOException {
            try {
                String url = Vimeo.fetchThumbnailUrl(videoId);
                return getStreamFromNetwork(url, null);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }

        /**
         * Parameters absent from the URI are put into the map as null.
         */
        private String buildXml(Uri uri) throws IOException {
            ResizerParams[] paramValues = ResizerParams.values();
            Map<String, String> paramsMap = new HashMap<>(paramValues.length);
            for (ResizerParams key : paramValues) {
                String value = uri.getQueryParameter(key.name());
                paramsMap.put(key.name(), value);
            }

            // A vimeo-scheme source URL is resolved to its thumbnail URL before rendering, so the
            // server receives a fetchable address.
            Uri imageUri = Uri.parse(paramsMap.get(ResizerParams.url.name()));
            if (MyUriScheme.vimeo.matchStr(imageUri.getScheme())) {
                try {
                    String thumb = Vimeo.fetchThumbnailUrl(imageUri.getAuthority());
                    paramsMap.put(ResizerParams.url.name(), thumb);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }

            return mTemplate.execute(paramsMap);
        }

        //region Implementation

        private Template createMustacheTemplate() {
            // A missing or unreadable template asset makes the downloader's construction fail with
            // the error thrown here.
            try {
                return Mustache.compiler().compile(Assets.read(context, TEMPLATE_FILE_NAME));
            } catch (IOException e) {
                throw LangUtils.error("Cann't compile Resizer's XML template", e);
            }
        }

        private static InputStream postServerCache(String url, String xml) throws IOException {
            // Accept-Encoding identity asks the server for an uncompressed body, so the reported
            // content length is what getByteStream checks.
            Response response = Httpx.request(url)
                    .post(Httpx.MEDIA_TYPE_XML, xml)
                    .addHeader("Accept-Encoding", "identity") // disables any compression
                    .execute();

            return getByteStream(response);
        }

        private static InputStream getByteStream(Response response) {
            // A body under 100 bytes counts as no image, and so does one of unknown length, which
            // OkHttp reports as -1. Only the success path hands the open body stream to the
            // caller; every other path closes the response and returns null.
            boolean hasAnyContent = response.body().contentLength() >= 100;
            if (response.isSuccessful() && hasAnyContent) {
                return response.body().byteStream();
            } else {
                response.close();
                return null;
            }
        }

        private static InputStream loadAlternativeImage(Uri imageUri) {
            String altUrl = imageUri.getQueryParameter(ResizerParams.alt.name());
            if (LangUtils.isEmpty(altUrl)) {
                return null;
            }

            // The alternate becomes the url parameter and alt is cleared, so the nested load keeps
            // the same size and justify settings. If it fails again it finds no alt and stops
            // instead of recursing.
            Uri singleImageUri = UrlUtils.replaceQueryParam(imageUri, ResizerParams.url.name(), altUrl);
            singleImageUri = UrlUtils.replaceQueryParam(singleImageUri, ResizerParams.alt.name(), "");
            Bitmap image = ImageLoader.getInstance().loadImageSync(singleImageUri.toString());
            if (image == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The Bitmap is re-encoded because this method must return a stream. PNG is lossless,
            // so the quality argument 0 is ignored.
            image.compress(Bitmap.CompressFormat.PNG, 0, bytes);
            byte[] bytesArray = bytes.toByteArray();
            return new ByteArrayInputStream(bytesArray);
        }

        //endregion
    }
}
