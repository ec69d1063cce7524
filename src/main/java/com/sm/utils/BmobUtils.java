/*
 * Wraps Bmob SDK calls for saving, deleting, user login, sign-up and profile update, and for
 * querying health records, notes and the latest app version. Each method starts an asynchronous
 * SDK call and turns its callback into one of the three small listener interfaces, with a success
 * flag that is true when the SDK reports no exception. Any listener may be null, in which case the
 * result is dropped. A static Context is kept, set through initialize or setContext.
 */
package com.sm.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.sm.bean.Health;
import com.sm.bean.Note;
import com.sm.bean.User;
import com.sm.bean.Version;

import java.util.Date;
import java.util.List;

public class BmobUtils {
    /**
     * Shared by the whole class; no method here reads it except getContext.
     */
    public static Context context;

    public static void initialize(Context context) {
        setContext(context);
    }

    /**
     * The second argument is the new objectId after an insert, but the BmobException after an
     * update or delete, which is null on success.
     */
    public interface ISaveListener {
        void done(boolean success, Object object);
    }

    /**
     * error is the BmobException, null on success.
     */
    public interface ILoginListener {
        void done(boolean success, User user, Object error);
    }

    /**
     * listOrObject is a List from query and queryNotes, but a single Version from checkUpdate.
     */
    public interface IQueryListener {
        void done(boolean success, Object listOrObject, Object error);
    }

    /**
     * 保存数据
     *
     * @param data          数据对象
     * @param iSaveListener 回调接口
     */
    public static void save(final BmobObject data, final ISaveListener iSaveListener) {
        // A null or empty objectId means the object has not been stored yet, so it is inserted;
        // otherwise the existing row with that id is updated.
        if (TextUtils.isEmpty(data.getObjectId())) {
            data.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                    if (iSaveListener != null)
                        iSaveListener.done(e == null, objectId);
                }
            });
        } else {
            data.update(data.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (iSaveListener != null)
                        iSaveListener.done(e == null, e);
                }
            });
        }
    }

    /**
     * 删除数据
     *
     * @param data          数据对象
     * @param iSaveListener 回调接口
     */
    public static void delete(BmobObject data, final ISaveListener iSaveListener) {
        // The object's own objectId selects the row to remove.
        data.delete(data.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (iSaveListener != null)
                    iSaveListener.done(e == null, e);
            }
        });
    }

    /**
     * 用户登录
     *
     * @param user           用户对象
     * @param iLoginListener 回调接口
     */
    public static void login(User user, final ILoginListener iLoginListener) {
        user.login(new SaveListener<User>() {
            @Override
            public void done(User result, BmobException e) {
                if (iLoginListener != null)
                    iLoginListener.done(e == null, result, e);
            }
        });
    }

    /**
     * 用户注册
     *
     * @param user           用户对象
     * @param iLoginListener 回调接口
     */
    public static void register(User user, final ILoginListener iLoginListener) {
        user.signUp(new SaveListener<User>() {
            @Override
            public void done(User result, BmobException e) {
                if (iLoginListener != null)
                    iLoginListener.done(e == null, result, e);
            }
        });
    }

    /**
     * 更新用户资料，用于完善注册用户资料
     *
     * @param user          用户对象
     * @param iSaveListener 回调接口
     */
    public static void updateUserProfile(User user, final ISaveListener iSaveListener) {
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (iSaveListener != null)
                    iSaveListener.done(e == null, e);
            }
        });
    }

    /**
     * startDT and endDT are epoch milliseconds, and both bounds on createdAt are inclusive. A null
     * or empty orderFiled leaves the server's default order.
     */
    public static void query(User user, long startDT, long endDT, String orderFiled, boolean asc, IQueryListener iQueryListener) {
        BmobQuery<Health> query = new BmobQuery<Health>();
        // Matches the user pointer, so only this user's Health rows are returned.
        query.addWhereEqualTo("user", user);
        query.addWhereGreaterThanOrEqualTo("createdAt", new BmobDate(new Date(startDT)));
        query.addWhereLessThanOrEqualTo("createdAt", new BmobDate(new Date(endDT)));
        // 按指定字段排序，asc为false时降序
        if (!TextUtils.isEmpty(orderFiled))
            query.order(String.format("%s%s", asc ? "" : "-", orderFiled));
        query.findObjects(new FindListener<Health>() {
            @Override
            public void done(List<Health> list, BmobException e) {
                if (iQueryListener != null) {
                    iQueryListener.done(e == null, list, e);
                }
            }
        });
    }

    public static void queryNotes(User user, IQueryListener iQueryListener) {
        BmobQuery<Note> query = new BmobQuery<Note>();
        query.addWhereEqualTo("user", user);
        // 按updatedAt时间降序排序
        query.order("-updatedAt");
        query.findObjects(new FindListener<Note>() {
            @Override
            public void done(List<Note> list, BmobException e) {
                if (iQueryListener != null) {
                    iQueryListener.done(e == null, list, e);
                }
            }
        });
    }

    public static void checkUpdate(IQueryListener iQueryListener) {
        BmobQuery<Version> query = new BmobQuery<Version>();
        // Together with the descending sort below, this returns only the row with the highest
        // versioncode.
        query.setLimit(1);
        // 按versioncode降序排序，取最新版本
        query.order("-versioncode");
        query.findObjects(new FindListener<Version>() {
            @Override
            public void done(List<Version> list, BmobException e) {
                if (iQueryListener != null) {
                    // On failure or an empty table, a new Version is passed instead of null. An
                    // empty table therefore reports success with a blank Version, so callers must
                    // inspect its fields.
                    iQueryListener.done(e == null, list != null && !list.isEmpty() ? list.get(0) : new Version(), e);
                }
            }
        });
    }

    public static void showWaittingDlg() {
    }

    public static void closeWaittingDlg() {
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Called by initialize, and replaces any earlier Context.
     */
    public static void setContext(Context context) {
        BmobUtils.context = context;
    }
}
