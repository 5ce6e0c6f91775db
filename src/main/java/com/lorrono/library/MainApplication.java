/*
 * Sets up the application: the request layer is initialized first, then ImageLoader and ZhugeSDK
 * options. It also exposes signUser and its id.
 */
package com.lorrono.library;

import android.app.Application;

import com.lorrono.library.util.ApiRequests;
import com.telrivo.share.entity.BaoDianUser;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zhuge.analysis.stat.ZhugeSDK;

public class MainApplication extends Application {

    private BaoDianUser signUser;

    @Override
    public void onCreate() {
        super.onCreate();

        initHttp();
        // initHttp runs before init, so ApiRequests is set up before image loading is configured.
        init();
    }

    public void init() {

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Initializes ImageLoader only once, even if init is called again.
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
        // Turns off ZhugeSDK's phone number and account collection.
        ZhugeSDK.getInstance().disablePhoneNumber();
        ZhugeSDK.getInstance().disableAccounts();
    }

    public void initHttp() {
        ApiRequests.init(this);
    }


    public BaoDianUser getSignUser() {
        return signUser;
    }

    public int getSignUserId() {
        // Returns 0 when no user is set.
        return signUser != null ? signUser.getId() : 0;
    }

}
