/*
 * Keeps a process-wide map from account to UserInfo, guarded by a read-write lock and backed by
 * ContactDao. sync reloads the whole map from the DAO on the TaskExecutor pool through
 * FriendSyncTask. updateFriends merges new or changed entries under the write lock, queues a
 * SaveFriendsTask and then notifies every FriendListener. setFriends turns a full server list into
 * such a merge by adding copies, marked as former friends, of cached friends the server no longer
 * returns.
 */
package com.ixvelor.sfim.cache;

import android.text.TextUtils;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.executor.TaskExecutor;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.parser.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 好友信息缓存
 */
public final class FriendCache {
    /**
     * Created eagerly, so the constructor reads the current user and the DAO when the class is
     * first initialized.
     */
    private static FriendCache instance = new FriendCache();


    /**
     * 获取用户信息
     */
    public UserInfo getFriend(String account) {
        // Returns null for an uncached account; readers may overlap each other but not a writer.
        this.lock.readLock().lock();
        UserInfo friend = this.friendsByAccount.get(account);
        this.lock.readLock().unlock();
        return friend;
    }

    /**
     * 自己的用户信息
     */
    private com.ixvelor.sfim.xcbean.UserInfo selfInfo;

    /**
     * 好友信息缓存:account->用户信息
     */
    public Map<String, UserInfo> friendsByAccount;

    /**
     * 读写锁，保证多线程时也能用
     */
    public ReadWriteLock lock;

    /**
     * 应用生命周期中的好友关系监听
     */
    public List<FriendListener> listeners;

    /**
     * 好友信息同步状态
     */
    public int syncState;

    /**
     * 数据访问入口
     */
    ContactDao dataSource;

    /**
     * 好友信息更新监听
     */
    public interface FriendListener {
        /**
         * 通知监听者数据已经发生了改变
         */
        void onFriendsChanged();
    }

    /**
     * 好友信息同步回调
     */
    public interface SyncCallback {
        void onSyncComplete();
    }

    private FriendCache() {
        this.friendsByAccount = new HashMap<>();
        this.lock = new ReentrantReadWriteLock(false);
        this.listeners = new ArrayList<>();
        this.syncState = 0;
        // Read once; getShowName dereferences it, so it must be non-null by then.
        this.selfInfo = UserService.getCurrentUser();
        initDataSource();
    }

    public static FriendCache getInstance() {
        return instance;
    }

    /**
     * Re-reads the DAO on each call, so one that was not ready at construction is picked up by a
     * later sync.
     */
    private boolean initDataSource() {
        this.dataSource = AppDataManager.getInstance().contactDao;
        return this.dataSource != null;
    }

    public synchronized void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * 同步好友信息
     */
    public void sync(SyncCallback callback) {
        // With no DAO, or no thread pool, nothing runs and the callback is never called.
        if (this.initDataSource()) {
            TaskExecutor executor = TaskExecutor.getInstance();
            FriendSyncTask task = new FriendSyncTask(this, callback);
            if (executor.threadPool != null) {
                executor.threadPool.execute(executor.new CallbackRunnable<>(task));
            }
        }
    }

    /**
     * 添加或更新一个好友
     */
    public void addFriend(UserInfo friend) {
        List<UserInfo> list = new ArrayList<>(1);
        list.add(friend);
        this.updateFriends(list);
    }

    /**
     * 更新好友信息，并通知监听者
     * 数据有更新时返回true
     */
    public boolean updateFriends(List<UserInfo> friends) {
        boolean hasChanged = false;
        // A null or empty list returns false and notifies no one.
        if (friends != null && !friends.isEmpty()) {
            List<UserInfo> changedFriends = new ArrayList<>();
            this.lock.writeLock().lock();
            for (final UserInfo f : friends) {
                // New accounts, and accounts whose cached value is not equal to the incoming one,
                // are stored and count as changes.
                if (!this.friendsByAccount.containsKey(f.account)) {
                    this.friendsByAccount.put(f.account, f);
                    changedFriends.add(f);
                } else if (!this.friendsByAccount.get(f.account).equals(f)) {
                    this.friendsByAccount.put(f.account, f);
                    changedFriends.add(f);
                }
            }
            if (changedFriends.size() > 0) {
                TaskExecutor executor = TaskExecutor.getInstance();
                if (executor.threadPool != null) {
                    executor.threadPool.execute(new SaveFriendsTask(this, friends));
                }
                hasChanged = true;
            }
            // Released before listeners run, so they can read the cache; listeners are called for
            // any non-empty input, even when nothing changed.
            this.lock.writeLock().unlock();
            for (final FriendListener listener : this.listeners) {
                listener.onFriendsChanged();
            }
        }
        return hasChanged;
    }

    /**
     * 以服务器返回的完整好友列表更新，列表中已没有的好友标记为已不是好友
     */
    public boolean setFriends(List<UserInfo> friends) {
        // Example: the cache holds friends A and B with relation 1 and the server returns [A, C];
        // B is copied and marked, and [A, C, B'] is merged, so B' replaces B and leaves
        // getFriendList.
        if (friends == null) {
            return false;
        }
        List<UserInfo> all = new ArrayList<>(friends);
        Set<String> accounts = new HashSet<>();
        for (UserInfo f : friends) {
            accounts.add(f.account);
        }
        for (UserInfo f : this.getFriendList()) {
            if (!accounts.contains(f.account)) {
                // A new object: updateFriends only saves entries that differ from the cached ones.
                UserInfo former = new UserInfo(f.account, f.pinyin, f.name, f.imgUrl, f.buddyType,
                        f.gender, f.birthday, f.signature, f.mobile, f.telephone, f.email, f.deptId, f.deptName,
                        f.position, f.revision, f.kind, f.relation);
                markFormerFriend(former);
                all.add(former);
            }
        }
        return this.updateFriends(all);
    }

    /**
     * 标记为已不是好友
     */
    public static void markFormerFriend(UserInfo buddy) {
        // Either relation differs from 1, so getFriendList stops returning the entry, while
        // containsFriend and getFriend still find it.
        if (!JsonParser.hasAccount(buddy.account)) {
            buddy.relation = 3;//不是好友
        } else {
            buddy.relation = 2;//仍在本地通讯录, 已不是好友
        }
        buddy.state = 2;
        buddy.buddyType = UserInfo.BuddyType.UNKNOW;
    }

    /**
     * 返回好友显示名称，昵称>账号
     */
    public String getDisplayName(String account) {
        UserInfo friend = this.getFriend(account);
        // An uncached account is returned unchanged; a cached one with an empty name yields its
        // stored account.
        if (friend != null) {
            if (!TextUtils.isEmpty(friend.name)) {
                account = friend.name;
            } else {
                account = friend.account;
            }
        }
        return account;
    }

    /**
     * 获取用户显示名称，昵称>账号
     */
    public String getShowName(String account) {
        // Compared with the lowercased own account, so an argument with uppercase letters never
        // takes this branch.
        if (account.equals(selfInfo.account.toLowerCase())) {
            return TextUtils.isEmpty(selfInfo.name) ? selfInfo.account : selfInfo.name;
        } else {
            return getDisplayName(account);
        }
    }

    /**
     * 判断是否为空
     */
    public boolean isEmpty() {
        return this.friendsByAccount.isEmpty();
    }

    /**
     * 返回好友列表
     */
    public synchronized List<UserInfo> getFriendList() {
        List<UserInfo> friendList = new ArrayList<>();
        this.lock.readLock().lock();
        for (final Map.Entry<String, UserInfo> entry : this.friendsByAccount.entrySet()) {
            // Only relation 1 entries other than the logged-in account are listed; entries with
            // relation 2 or 3 are skipped.
            if (!entry.getKey().equals(AppContext.account)) {
                UserInfo friend = entry.getValue();
                if (friend.relation == 1) {
                    friendList.add(entry.getValue());
                }
            }
        }
        this.lock.readLock().unlock();
        return friendList;
    }

    /**
     * 包含好友关系
     */
    public boolean containsFriend(String account) {
        this.lock.readLock().lock();
        boolean contains = this.friendsByAccount.containsKey(account);
        this.lock.readLock().unlock();
        return contains;
    }
}
