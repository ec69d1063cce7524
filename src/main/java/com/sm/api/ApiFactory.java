/*
 * Gives screens one call per server operation. Most methods start a background thread, hand the
 * request to ApiModule with a callback, and post the outcome back to the UI thread through the
 * given Activity. The caller's IQueryListener receives done(isOk, object, extra): on success
 * object is the returned data, and on failure it is the server's BaseResponse (possibly null) with
 * extra set to the ServerErrorType. Failures go through onFailExecute, or through inline code in
 * query and queryStage that takes the same two steps. save and delete skip the thread and run the
 * request on whatever thread calls them.
 */
package com.sm.api;

import android.app.Activity;
import android.text.TextUtils;

import com.sm.api.bean.BaseResponse;
import com.sm.api.exception.NetWorkErrorInterceptorCenter;
import com.sm.api.exception.ServerErrorType;
import com.sm.api.inter.ServerCallBackListener;
import com.sm.bean.BPRInfo;
import com.sm.bean.BPRQueryCondition;
import com.sm.bean.BPRQueryStageCondition;
import com.sm.bean.CheckCodeDTO;
import com.sm.bean.Note;
import com.sm.bean.NoteQueryCondition;
import com.sm.bean.PageBPR;
import com.sm.bean.SendCodeDTO;
import com.sm.bean.user.UserBaseInfo;
import com.sm.bean.user.UserProfile;
import com.sm.dto.UserShareURLDTO;
import com.sm.logger.LogPrinter;
import com.sm.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

// 服务器接口工厂类
public class ApiFactory {

    // 用户登录
    public static void login(Activity activty, UserBaseInfo userBaseInfo, IQueryListener iQueryListener) {
        // The thread is needed because ApiModule.queryExecute uses Retrofit's blocking execute(),
        // so both the request and the callback invocation run here, off the UI thread.
        new Thread(() -> {
            LogPrinter.v(String.format("调用了登录接口..............."));
            // If the user info or the listener is null, the thread ends without any callback, so
            // the caller never hears back.
            if (userBaseInfo != null && iQueryListener != null) {
                ApiModule.login(userBaseInfo, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only this success path checks the activity; with a null activity the
                        // login result is not delivered at all.
                        if (activty != null) {
                            // extra is null on this success path, later methods pass true, and
                            // failures pass the ServerErrorType, so listeners tell outcomes apart
                            // by isOk.
                            activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                        }
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        // Failure goes through the shared helper so the listener call and the
                        // error interceptor both run on the UI thread.
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }


    // 用户通过用户名登录
    public static void loginByUserName(Activity activty, String userName, String pswd, IQueryListener iQueryListener) {
        new Thread(() -> {
            LogPrinter.v(String.format("调用了账号接口..............."));
            // Both credentials must be non-empty by TextUtils.isEmpty (null or length zero);
            // otherwise nothing is sent and no callback fires.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pswd) && iQueryListener != null) {
                ApiModule.loginByUserName(userName, pswd, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (activty != null) {
                            activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                        }
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }


    // 保存BPRInfo
    public static void save(Activity activty, BPRInfo bprInfo, IQueryListener iQueryListener) {
        // Unlike the threaded methods, this calls ApiModule on the caller's thread. Since
        // queryExecute blocks on execute(), the caller waits for the whole round trip, and the
        // callbacks are invoked before save returns.
        if (bprInfo != null && iQueryListener != null) {
            ApiModule.save(bprInfo, new ServerCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                }

                @Override
                public void onFail(BaseResponse err, ServerErrorType type) {
                    onFailExecute(activty, iQueryListener, err, type);
                }
            });
        }
    }

    // 删除BP纪录
    public static void delete(Activity activty, BPRInfo bprInfo, IQueryListener iQueryListener) {
        // Only the record's id is sent; it runs on the calling thread, as save does.
        if (bprInfo != null && iQueryListener != null) {
            ApiModule.delete(bprInfo.getId(), new ServerCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                }

                @Override
                public void onFail(BaseResponse err, ServerErrorType type) {
                    onFailExecute(activty, iQueryListener, err, type);
                }
            });
        }
    }

    // 保存笔记
    public static void saveNote(Activity activty, Note note, IQueryListener iQueryListener) {
        // From here on every method wraps its request in a new worker thread this way.
        new Thread(() -> {
            if (note != null && iQueryListener != null) {
                ApiModule.saveNote(note, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    //删除笔记
    public static void deleteNote(Activity activty, Note note, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (note != null && iQueryListener != null) {
                // The note is deleted by its id alone.
                ApiModule.deleteNote(note.getId(), new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 用户修改BP_Ref
    public static void updateUserBPRef(Activity activty, String userid, String bpRef, IQueryListener iQueryListener) {
        new Thread(() -> {
            // Only the listener is checked; userid and bpRef go to the server unchecked, even when
            // null or empty.
            if (iQueryListener != null) {
                ApiModule.saveUserBPRef(userid, bpRef, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 用户修改设备
    public static void updateUserDevice(Activity activty, String userid, String device, IQueryListener iQueryListener) {
        // As in the other profile updates, only the listener is guarded; userid and device are
        // passed through unchanged.
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.saveUserDevice(userid, device, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }

        }).start();

    }


    // 用户修改tags
    public static void updateUserTags(Activity activty, String userid, String tags, IQueryListener iQueryListener) {
        // tags is sent as one String value, passed through unchanged.
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.saveUserTags(userid, tags, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 用户修改生日
    public static void updateUserBirth(Activity activty, String userid, String birth, IQueryListener iQueryListener) {
        // birth is a String passed through unchanged; its format is not checked here.
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.saveUserBirth(userid, birth, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 用户修改昵称
    public static void updateUserNickname(Activity activty, String userid, String nickname, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.saveUserNickname(userid, nickname, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Success passes true as extra, unlike the null used by the earlier update
                        // methods; bindUserName and every method after it do the same.
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 查询BP（分页）
    public static void query(Activity activty, BPRQueryCondition condition, IQueryListener<PageBPR> iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                // The typed ServerCallBackListener<PageBPR> lets onSuccess receive a PageBPR
                // without a cast.
                ApiModule.query(condition, new ServerCallBackListener<PageBPR>() {
                    @Override
                    public void onSuccess(PageBPR pageBPR) {
                        // A null page is replaced with an empty PageBPR, so the listener never
                        // receives null on success.
                        activty.runOnUiThread(() -> iQueryListener.done(true, pageBPR == null ? new PageBPR() : pageBPR, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        // The cast to the raw IQueryListener is needed because err is a
                        // BaseResponse, not a PageBPR, and the typed done would not accept it.
                        activty.runOnUiThread(() -> ((IQueryListener) iQueryListener).done(false, err, type));
                        // Here the interceptor is constructed right away on the callback's thread,
                        // not inside the posted UI task as in onFailExecute. It is skipped for
                        // ERROR_GENRAL, which is a non-200 code in a readable response.
                        if (type != ServerErrorType.ERROR_GENRAL)
                            new NetWorkErrorInterceptorCenter(activty, err);
                    }
                });
            }
        }).start();
    }

    // 查询BP（多条件查询）
    public static void queryStage(Activity activty, UserProfile profile, ArrayList<BPRQueryStageCondition> bodyCons, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                // The list of stage conditions goes to ApiModule unchanged.
                ApiModule.queryStage(bodyCons, new ServerCallBackListener<List<BPRInfo>>() {
                    @Override
                    public void onSuccess(List<BPRInfo> bprQueryBeans) {
                        // A null list is replaced with an empty ArrayList, so success always hands
                        // the listener a list.
                        activty.runOnUiThread(() -> iQueryListener.done(true, bprQueryBeans == null ? new ArrayList<BPRInfo>() : bprQueryBeans, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        // The raw listener takes the BaseResponse without a cast. As in query, the
                        // interceptor is created on this thread, outside the UI task.
                        activty.runOnUiThread(() -> iQueryListener.done(false, err, type));
                        if (type != ServerErrorType.ERROR_GENRAL)
                            new NetWorkErrorInterceptorCenter(activty, err);
                    }
                });
            }
        }).start();
    }

    // 查询笔记
    public static void queryNotes(Activity activty, UserProfile profile, IQueryListener iQueryListener) {
        new Thread(() -> {
            // The condition is built before the listener check, so profile must be non-null even
            // when iQueryListener is null; a null profile throws on this worker thread.
            NoteQueryCondition noteQueryCondition = new NoteQueryCondition();
            noteQueryCondition.setUserid(profile.getId());
            // A fixed early start bound with the current time as the end asks for the user's notes
            // over the whole span up to now.
            noteQueryCondition.setStartDT("2000-01-01 00:00:00");
            // The end bound is formatted with the same yyyy-MM-dd HH:mm:ss pattern that the start
            // string uses.
            noteQueryCondition.setEndDT(DateUtils.getDateString("yyyy-MM-dd HH:mm:ss"));
            if (iQueryListener != null) {
                ApiModule.queryNote(noteQueryCondition, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object noteList) {
                        // A null result becomes an empty ArrayList of Note. The callback is raw,
                        // so non-null data arrives typed only as Object.
                        activty.runOnUiThread(() -> iQueryListener.done(true, noteList == null ? new ArrayList<Note>() : noteList, null));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 绑定用户名
    public static void bindUserName(Activity activty, String pswd, String userName, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                // Arguments go password first, matching ApiModule.bindUserName and the reverse of
                // the order in loginByUserName.
                ApiModule.bindUserName(pswd, userName, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }


    // 发送验证码
    public static void sendCode(Activity activty, SendCodeDTO code, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                // The DTO is forwarded unchecked, even when null.
                ApiModule.sendCode(code, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 验证验证码
    public static void checkCode(Activity activty, CheckCodeDTO dto, IQueryListener iQueryListener) {
        // Pairs with sendCode: both forward a DTO unchanged and report success with extra set to
        // true.
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.checkCode(dto, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 更新用户分享URL
    public static void updateShareURL(Activity activty, UserShareURLDTO dto, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.updateShareURL(dto, new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }


    // 获取用户分享URL
    public static void getShareURL(Activity activty, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                // Only the listener is given; no user id or other argument is passed to the
                // request from here.
                ApiModule.getShareURL(new ServerCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 询问AI聊天信息
    public static void askAI(Activity activty, String msg, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                // Only the message is passed here; ApiModule adds the AI read-timeout constant to
                // the service call.
                ApiModule.askAI(msg, new ServerCallBackListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 退出AI聊天
    public static void exitChat(Activity activty, IQueryListener iQueryListener) {
        // No arguments besides the listener reach the request.
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.exitChat(new ServerCallBackListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 用户是否允许AI读取BP纪录
    public static void allowAiReadBp(Activity activty, boolean isAll, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                // isAll is forwarded as given; this method and allowAiReadNote differ only in the
                // ApiModule call.
                ApiModule.allowAiReadBp(isAll, new ServerCallBackListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 用户是否允许AI读取笔记
    public static void allowAiReadNote(Activity activty, boolean isAll, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.allowAiReadNote(isAll, new ServerCallBackListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }

    // 获取AI状态
    public static void getAiState(Activity activty, IQueryListener iQueryListener) {
        new Thread(() -> {
            if (iQueryListener != null) {
                ApiModule.getAiState(new ServerCallBackListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        activty.runOnUiThread(() -> iQueryListener.done(true, data, true));
                    }

                    @Override
                    public void onFail(BaseResponse err, ServerErrorType type) {
                        onFailExecute(activty, iQueryListener, err, type);
                    }
                });
            }
        }).start();
    }


    /**
     * Posts one task to the UI thread that first reports done(false, err, type). Then, for any
     * type except ERROR_GENRAL, it constructs a NetWorkErrorInterceptorCenter with the activity
     * and err. Per ApiModule.queryExecute, ERROR_INTERNAL carries a parsed error body, and
     * ERROR_EXTERNAL a timeout or an unreadable response, in which case err may be null. For
     * example, an HTTP 500 with an unparseable body arrives here as (null, ERROR_EXTERNAL) and
     * triggers the interceptor. activty must be non-null.
     */
    public static void onFailExecute(Activity activty, IQueryListener iQueryListener, BaseResponse err, ServerErrorType type) {
        activty.runOnUiThread(() -> {
            iQueryListener.done(false, err, type);
            // Inside the same UI task, the listener's own handling always runs before the
            // interceptor is created.
            if (type != ServerErrorType.ERROR_GENRAL)
                new NetWorkErrorInterceptorCenter(activty, err);
        });
    }


    /**
     * Result callback used by every method here. T is fixed only for query; elsewhere the raw type
     * lets object be either the response data or a BaseResponse.
     */
    public interface IQueryListener<T> {
        void done(boolean isOk, T object, Object extra);
    }
}
