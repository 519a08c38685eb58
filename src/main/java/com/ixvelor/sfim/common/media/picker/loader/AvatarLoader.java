/*
 * Turns an account, URL or local path into an image URI and shows it through the Universal Image
 * Loader singleton. Accounts are resolved to an imgUrl, first from the logged-in user and then
 * from the contact DAO. Display first initialises the loader if needed and builds one shared
 * options object whose stub, empty and fail images are the default avatar. So a missing picture
 * always ends up as the default avatar.
 */
package com.ixvelor.sfim.common.media.picker.loader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 头像/图片加载（Universal Image Loader）。参数可以是帐号、图片URL或本地文件路径：
 * 帐号取当前登录用户或联系人库中该帐号的imgUrl；没有图片时显示默认头像。
 */
public final class AvatarLoader {
    /**
     * All members are static, so this instance carries no state of its own.
     */
    private static final AvatarLoader instance = new AvatarLoader();
    /**
     * Built lazily on the first show() and then shared by every later call.
     */
    private static DisplayImageOptions options;

    public static AvatarLoader getInstance() {
        return instance;
    }

    public static void load(String accountOrUrl, ImageView view) {
        show(toUri(accountOrUrl), view);
    }

    public static void loadAvatar(String accountOrUrl, ImageView view) {
        load(accountOrUrl, view);
    }

    public static void display(String accountOrUrl, ImageView view) {
        load(accountOrUrl, view);
    }

    public static void displayLocal(String path, ImageView view) {
        // An empty path becomes a null URI, which the shared options render as the default avatar.
        show(TextUtils.isEmpty(path) ? null : "file://" + path, view);
    }

    /**
     * 清空内存和磁盘上的图片缓存
     */
    public static void clearCache() {
        // The clear calls run only when the loader is initialised; otherwise nothing is done.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiscCache();
        }
    }

    /**
     * 帐号、URL或路径 → 可显示的URI；没有图片时为null
     */
    public static String toUri(String accountOrUrl) {
        if (TextUtils.isEmpty(accountOrUrl)) {
            return null;
        }
        if (accountOrUrl.contains("://")) {
            return accountOrUrl;
        }
        if (accountOrUrl.startsWith("/")) {
            return "file://" + accountOrUrl;
        }
        String url = avatarUrlOf(accountOrUrl);
        // The looked-up imgUrl goes through the same rules again, so a stored absolute path also
        // becomes a file URI.
        return TextUtils.isEmpty(url) ? null : toUri(url);
    }

    private static String avatarUrlOf(String account) {
        // The current user is consulted only when an application context exists.
        if (AppContext.context != null) {
            com.ixvelor.sfim.xcbean.UserInfo current = UserService.getCurrentUser();
            if (account.equals(current.account)) {
                return current.imgUrl;
            }
        }
        AppDataManager data = AppDataManager.getInstance();
        // With no contact DAO, or no matching buddy, the result is null and the default avatar is
        // shown.
        UserInfo contact = data.contactDao == null ? null : data.contactDao.findBuddy(account);
        return contact == null ? null : contact.imgUrl;
    }

    private static void show(String uri, ImageView view) {
        if (view == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // Without a context the loader cannot be initialised, so the default drawable is set
        // directly and no load is attempted.
        if (!loader.isInited()) {
            if (AppContext.context == null) {
                view.setImageResource(R.drawable.avatar_def);
                return;
            }
            loader.init(ImageLoaderConfiguration.createDefault(AppContext.context));
        }
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.avatar_def)
                    .showImageForEmptyUri(R.drawable.avatar_def)
                    .showImageOnFail(R.drawable.avatar_def)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }
        // A null URI is valid here and shows the empty-URI image, which is the default avatar.
        loader.displayImage(uri, view, options);
    }
}
