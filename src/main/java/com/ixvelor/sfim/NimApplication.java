/*
 * Application entry point that, in every process, reads the stored account and token, starts
 * NIMClient with notification, storage and thumbnail options, sets server endpoints and
 * initializes the image loader. Only the main process also prepares storage and log directories,
 * caches, the custom attachment parser, call ringers, the incoming-call observer, localized
 * notification strings and a locale-change receiver. Context, account and notification config are
 * published through AppContext statics, filled before anything that reads them is registered. The
 * crash handler is installed last and chains to the default handler that existed when this object
 * was built.
 */
package com.ixvelor.sfim;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.netease.nimlib.sdk.InnerConfigs;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatRingerConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.util.app.AppHelper;
import com.ixvelor.sfim.common.util.log.LogUtil;
import com.ixvelor.sfim.common.util.storage.StorageSettings;
import com.ixvelor.sfim.common.util.storage.StorageType;
import com.ixvelor.sfim.common.util.sys.DensityUtil;
import com.ixvelor.sfim.common.util.sys.SystemUtil;
import com.ixvelor.sfim.core.biz.cache.CacheManager;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.main.activity.WelcomeActivity;
import com.ixvelor.sfim.session.message.attachment.CustomAttachmentParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NimApplication extends Application {
    /**
     * Computed once when the class loads, so every crash in one process lifetime goes to the same
     * file; a process started late one day that crashes after midnight still writes to the earlier
     * day's file.
     */
    private static final String LOG_NAME = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) +".txt";
    /**
     * Absolute directory under the external storage root; logCrash creates it if it is missing.
     */
    private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sfim/log/";
    /**
     * Built during field initialization, before onCreate installs it, so CrashLogHandler captures
     * the previous default handler rather than itself and chaining cannot loop back into this
     * handler.
     */
    Thread.UncaughtExceptionHandler uncaughtHandler = new CrashLogHandler(this);

    /**
     * Registered for ACTION_LOCALE_CHANGED only in the main process, at the end of that branch of
     * onCreate.
     */
    private BroadcastReceiver localeReceiver = new LocaleChangedReceiver(this);

    /**
     * Builds a fresh NimStrings from the current locale's string resources and hands the whole set
     * to NIMClient.updateStrings; onCreate calls it once in the main process, after
     * NIMClient.init.
     */
    final void updateNimStrings() {
        NimStrings nimStrings = new NimStrings();

        nimStrings.status_bar_multi_messages_incoming = getString(R.string.nim_status_bar_multi_messages_incoming);
        nimStrings.status_bar_image_message = getString(R.string.nim_status_bar_image_message);
        nimStrings.status_bar_audio_message = getString(R.string.nim_status_bar_audio_message);
        nimStrings.status_bar_custom_message = getString(R.string.nim_status_bar_custom_message);
        nimStrings.status_bar_file_message = getString(R.string.nim_status_bar_file_message);
        nimStrings.status_bar_location_message = getString(R.string.nim_status_bar_location_message);
        nimStrings.status_bar_notification_message = getString(R.string.nim_status_bar_notification_message);
        nimStrings.status_bar_ticker_text = getString(R.string.nim_status_bar_ticker_text);
        nimStrings.status_bar_unsupported_message = getString(R.string.nim_status_bar_unsupported_message);
        nimStrings.status_bar_video_message = getString(R.string.nim_status_bar_video_message);
        nimStrings.status_bar_hidden_message_content = getString(R.string.nim_status_bar_hidden_msg_content);
        NIMClient.updateStrings(nimStrings);
    }

    // Appends the stack trace to a log file named after the current day
    protected static void logCrash(Throwable throwable) {
        String errorInfo = null;
        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        try {
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            // The trace is rendered into an in-memory buffer first, so the log file is opened for
            // a single write.
            throwable.printStackTrace(printStream);
            // Decodes with the platform default charset, the same one getBytes uses when writing,
            // so the text round-trips unchanged.
            errorInfo = new String(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the PrintStream also closes baos; the second close on a
                // ByteArrayOutputStream has no effect.
                if (printStream != null) {
                    printStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File dir = new File(LOG_FILE_PATH);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the directory cannot be made, opening the
            // file below throws FileNotFoundException, which is caught and printed.
            dir.mkdirs();
        }
        File logFile = new File(dir, LOG_NAME);
        try {
            // Opened in append mode, so several crashes on the same day accumulate in one file.
            FileOutputStream fileOutputStream = new FileOutputStream(logFile, true);
            fileOutputStream.write(errorInfo.getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so everything initialized below, and the incoming-call observer, can read
        // AppContext.context.
        AppContext.context = getApplicationContext();

        String account = UserService.getCurrentUser().account;
        String token = UserService.getCurrentUser().token;
        LoginInfo loginInfo = null;
        // Both values must be non-empty; otherwise loginInfo stays null, NIMClient.init gets no
        // login, and AppContext.account and AppDataManager are left uninitialized.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // Only the AppContext copy is lowercased; for "Alice" AppContext.account becomes
            // "alice" while LoginInfo keeps "Alice".
            AppContext.account = account.toLowerCase();
            AppDataManager.getInstance().init(this);
            loginInfo = new LoginInfo(account, token);
        }

        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        // Tapping a message notification opens WelcomeActivity.
        statusBarNotificationConfig.notificationEntrance = WelcomeActivity.class;
        statusBarNotificationConfig.notificationSmallIconId = R.drawable.ic_stat_notify_msg;
        // The package name is written into this URI rather than taken from getPackageName, so it
        // must be changed together with the application id.
        statusBarNotificationConfig.notificationSound = "android.resource://com.ixvelor.sfim/raw/msg";
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        // The same object given to the SDK is kept statically so other code can reach it.
        AppContext.notificationConfig = statusBarNotificationConfig;
        // For package com.ixvelor.sfim this becomes the external storage root followed by
        // /com.ixvelor.sfim/sfim.
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/sfim";
        options.databaseEncryptKey = "DATABASE_ENCRYPT_KEY";
        options.preloadAttach = true;
        // Integer half of the screen width, e.g. 1080 gives 540 and 1081 also gives 540.
        options.thumbnailSize = DensityUtil.getScreenWidth() / 2;

        // Runs in every process, before the main-process check below.
        NIMClient.init(this, loginInfo, options);
        // Keeps an existing AppHelper instance; a new one is made only when none exists.
        if (AppHelper.instance == null) {
            AppHelper.instance = new AppHelper(this);
        }
        // Android runs onCreate in each process of the app; only the one whose name equals the
        // package name does the setup in this block.
        if (getPackageName().equals(SystemUtil.getProcessName(this))) {
            StorageSettings storageSettings = StorageSettings.getInstance();
            String externalDirectoryPath = null;
            if (!TextUtils.isEmpty(externalDirectoryPath)) {
                File externalFile = new File(externalDirectoryPath);
                if (!externalFile.exists()) {
                    externalFile.mkdirs();
                }
                if (externalFile.exists() && !externalFile.isFile()) {
                    storageSettings.rootPath = null;
                    if (!externalDirectoryPath.endsWith("/")) {
                        externalDirectoryPath = externalDirectoryPath + "/";
                    }
                    storageSettings.rootPath = externalDirectoryPath;
                }
            }
            // Falls back to the external storage root plus /<package>/, ending in a slash like the
            // custom-path branch produces.
            if (TextUtils.isEmpty(storageSettings.rootPath)) {
                storageSettings.rootPath = Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/";
            }
            // Must follow the rootPath choice above, and precede LogUtil.init, which reads the log
            // directory from these settings.
            storageSettings.init();
            LogUtil.init(StorageSettings.getInstance().getDirectoryPath(StorageType.TYPE_LOG));
            DensityUtil.init(this);

            // CacheManager is initialized before it is started.
            CacheManager.init(this);
            CacheManager.start();
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentParser());
            AVChatRingerConfig ringerConfig = new AVChatRingerConfig();
            ringerConfig.res_connecting = R.raw.avchat_connecting;
            ringerConfig.res_no_response = R.raw.avchat_no_response;
            ringerConfig.res_peer_busy = R.raw.avchat_peer_busy;
            ringerConfig.res_peer_reject = R.raw.avchat_peer_reject;
            ringerConfig.res_ring = R.raw.avchat_ring;
            // The ringer sounds are set before the incoming-call observer is registered, so the
            // first call already uses them.
            AVChatManager.getInstance().setRingerConfig(ringerConfig);
            // true registers the observer; each incoming call marks AVChatState as in a call and
            // opens the call screen.
            AVChatManager.getInstance().observeIncomingCall(new IncomingCallObserver(this), true);
            // Strings for the current locale are pushed now; the receiver registered next listens
            // for later locale changes.
            updateNimStrings();
            registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        }

        // Endpoints are set in every process, after NIMClient.init; test is false.
        ServerAddresses serverAddresses = new ServerAddresses();
        serverAddresses.test = false;
        serverAddresses.publicKey = "00930a50e51d82ca8566a4fd7b904598b8de25cacdd53a1df9169d4b9d1b48623afabc920337c9ea7c42d8160c06ca6e494959adc7ac0ee499f6b293df57bf111563d67a098e9caf6985cdc730a9a94214ab90f44243fb0c84b41c2bfe316b0cdbffc630365f951528be1e44a1314ea4b26a7e77be45243ca36f6e242d7e9b79c5";
        serverAddresses.lbs = "http://203.0.113.10:8080/lbs/lbs/conf.jsp";
        serverAddresses.defaultLink = "203.0.113.10:8082";
        serverAddresses.nosUpload = "http://203.0.113.10:8080/lbs/nos.jsp";
        serverAddresses.nosDownload = "nos.example";
        serverAddresses.nosAccess = "http://203.0.113.10";
        InnerConfigs.setServerAddresses(serverAddresses);

        // Image loader with a disc cache in the cache directory
        File cacheDir = StorageUtils.getCacheDirectory(this);            //获取存放缓存文件的目录
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        // UnlimitedDiscCache applies no size limit, so the cache directory grows without bound.
        UnlimitedDiscCache discCache = new UnlimitedDiscCache(cacheDir);
        // discCache() warns where discCacheSize(), discCacheFileCount() or discCacheFileNameGenerator() overlap it
        builder.discCache(discCache);
        // ImageLoader must be initialized before any image display; this runs in every process.
        ImageLoader.getInstance().init(builder.build());
        // Installed last, so an exception thrown earlier in onCreate goes straight to the previous
        // handler without being written to the log file.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
