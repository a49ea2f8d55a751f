package com.calravel.pma.common.imageloader;

import com.calravel.App;
import com.calravel.pma.core.assembly.StartupHook;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Sets up Universal Image Loader, which the screens load the stations' logos and images with,
 * and resized (resizer://) and Vimeo thumbnail (vimeo://) images through the Resizer's downloader. */
public class ImageLoaderStartupHook implements StartupHook<App> {
    @Override
    public void onStartup(App app) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).defaultDisplayImageOptions(options)
                .imageDownloader(new Resizer.CustomImageDownloader(app)).build());
    }
}
