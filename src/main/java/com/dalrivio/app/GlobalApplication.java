/*
 * Sets up app-wide services when the process starts: preference and network cache singletons, the
 * image loader, push registration and the download helper. Then, on a background thread, it checks
 * stored download records whose files are missing. It keeps a static instance and a list of
 * activities that exit and closeAllActivity finish, and it points getCacheDir at external cache
 * storage when that exists.
 */
package com.dalrivio.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dalrivio.app.bean.DownloadRecordBean;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.DatabaseHelper;
import com.dalrivio.app.utils.DownloadManagerUtils;
import com.dalrivio.app.utils.LogUtil;
import com.dalrivio.app.utils.NetworkCacheUtils;
import com.dalrivio.app.utils.PreferenceUtils;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK注册 + 初始化
 **/
public class GlobalApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application is created.
     */
    private static GlobalApplication instance;

    /**
     * Filled only by addActivity and shrunk only by finishActivity; exit and closeAllActivity
     * finish the activities without clearing the list.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceUtils.getInstance(getApplicationContext());
        NetworkCacheUtils.getInstance(getApplicationContext());
        initImageLoader(getApplicationContext());
        registerUmengPush();
        // The download helper is initialised before the thread that queries it is started.
        DownloadManagerUtils.init(getApplicationContext());
        // The database query and the download status checks run off the main thread.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            checkUNCompleteDownloadTask();
        }
    };

    /**
     * Records whose file already exists are skipped. For the rest, the download status is queried:
     * running and pending ids are registered again for listening, failed tasks are removed, and
     * paused or complete ones are left alone. Any exception is printed and ends the loop.
     */
    private void checkUNCompleteDownloadTask() {
        DatabaseHelper helper = DatabaseHelper.getHelper(getApplicationContext());
        try {
            List<DownloadRecordBean> list = helper.getDownloadRecord().queryForAll();
            for (final DownloadRecordBean bean : list) {
                String fileName = CommonUtils.getFileName(bean.getDownloadUrl());
                boolean isExist = DownloadManagerUtils.checkDownloadFileExist(getApplicationContext(), fileName);
                if (!isExist) {
                    DownloadManagerUtils.queryDownloadStatus(getApplicationContext(), bean.getDownloadId(),
                            new DownloadManagerUtils.IDownloadStateListener() {
                                @Override
                                public void onRunning(int progress, long downloadID) {
                                    DownloadManagerUtils.registerListenrId(getApplicationContext(), downloadID);
                                }

                                @Override
                                public void onPause(long downloadID) {

                                }

                                @Override
                                public void onPending(long downloadID) {
                                    DownloadManagerUtils.registerListenrId(getApplicationContext(), downloadID);
                                }

                                @Override
                                public void onComplete(long downloadID) {

                                }

                                @Override
                                public void onFaild(long downloadID) {
                                    DownloadManagerUtils.removeDownloadTask(getApplicationContext(), downloadID, bean.getDownloadUrl());
                                }
                            });
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addActivity(Activity acivity) {
        activities.add(acivity);
    }

    private void registerUmengPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is kept in a static field; if registration fails, the field keeps its
                // previous value.
                Constant.device_token = deviceToken;
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d("GJ", "deviceToken faild :" + code + ":" + message);
            }
        });
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    /**
     * 退出应用
     */
    public void exit() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Ends the process after asking each activity to finish.
        System.exit(0);

    }

    /**
     * 关闭所有的Activity
     */
    public void closeAllActivity() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * Every caller of getCacheDir, including libraries, gets the external cache directory instead
     * of internal storage, unless external storage is not available.
     */
    @Override
    public File getCacheDir() {
        String cacheDir = getCacheDirName();
        LogUtil.d("cacheDir:" + cacheDir);
        return new File(cacheDir);
    }

    /**
     * Falls back to super.getCacheDir, because calling this class's getCacheDir here would recurse
     * forever.
     */
    private String getCacheDirName() {
        File externalCacheDir = getApplicationContext().getExternalCacheDir();
        return externalCacheDir != null ? externalCacheDir.getPath() : super.getCacheDir().getPath();
    }

    /**
     * 关闭指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader(Context context) {
        // Uses a 10 MB frequency-limited memory cache holding one size per image, 10 loader
        // threads below normal priority, and LIFO order so the most recently requested images load
        // first. Connect and read timeouts are 5 s and 30 s.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(3000, 3000)
                .threadPoolSize(10).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
                .memoryCacheSize(10 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();
        // This must run before any ImageLoader display call, which is why it happens in onCreate.
        ImageLoader.getInstance().init(config);
    }

}
