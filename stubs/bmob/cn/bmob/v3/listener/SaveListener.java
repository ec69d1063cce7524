// Stand-in for the Bmob SDK (not served by any registry): result of a save, sign-up or login (e is null on success).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
