/*
 * Turns each server operation into a Retrofit Call from MyRetrofit's API service and runs it
 * through queryExecute, which performs the request synchronously and reports to a
 * ServerCallBackListener. A body code of 200 goes to onSuccess with the payload. Everything else
 * goes to onFail: ERROR_GENRAL for any other code, ERROR_INTERNAL for a parseable error body, and
 * ERROR_EXTERNAL for timeouts and anything unreadable. All other methods are one-line wrappers, so
 * callbacks run on the calling thread, which blocks until the response is read.
 */
package com.sm.api;

import android.text.TextUtils;

import com.sm.api.bean.BaseResponse;
import com.sm.api.exception.NetWorkErrorInterceptorCenter;
import com.sm.api.exception.ServerErrorType;
import com.sm.api.inter.ServerCallBackListener;
import com.sm.api.retrofit2.MyRetrofit;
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
import com.sm.utils.GsonUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;

public class ApiModule {

    /**
     * Generic over the payload type T, so typed listeners such as ServerCallBackListener<PageBPR>
     * get the data without casting while raw listeners get it as Object.
     */
    public static <T> void queryExecute(Call<BaseResponse<T>> call, ServerCallBackListener<T> listener) {
        // Declared outside the try because the error body can be read only once, and the catch
        // block needs the saved text to parse it.
        String erroBody = null;
        try {
            // execute() blocks this thread until the response arrives, and throws on I/O errors
            // such as a socket timeout.
            Response<BaseResponse<T>> response = call.execute();
            // For non-2xx HTTP responses Retrofit leaves body() null and fills errorBody()
            // instead.
            BaseResponse<T> res = response.body();
            ResponseBody errBody = response.errorBody();
            erroBody = errBody != null ? errBody.string() : null;
            LogPrinter.v(String.format("erroBody string is:%s",erroBody));
            // A non-empty error body is turned into an exception only to reach the catch block,
            // which parses that text as a BaseResponse.
            if(!TextUtils.isEmpty(erroBody))  throw  new Exception();

            // This is the code inside the response body, not the HTTP status; for example, HTTP
            // 200 carrying code 500 goes to onFail(res, ERROR_GENRAL). If the body is null and no
            // error text was read, res.getCode() throws and the catch reports ERROR_EXTERNAL with
            // a null response.
            if (res.getCode() == 200) {
                LogPrinter.v("===原始数据===");
                // The payload is logged as JSON on every successful call, before delivery.
                LogPrinter.v(GsonUtils.toJson(res.getData()));
                LogPrinter.v("===原始数据===");
                // The listener runs inside the try, so an exception it throws is also caught below
                // and turned into an onFail call.
                listener.onSuccess(res.getData());
            } else {
                listener.onFail(res, ServerErrorType.ERROR_GENRAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A timeout gets a locally built response with
            // NetWorkErrorInterceptorCenter.CODE_TIMEOUT, so err is non-null in this
            // ERROR_EXTERNAL case.
            if (e instanceof SocketTimeoutException) {//网络超时
                listener.onFail(new BaseResponse(false, NetWorkErrorInterceptorCenter.CODE_TIMEOUT), ServerErrorType.ERROR_EXTERNAL);
            } else {
                try {
                    // Tries the saved error text as a BaseResponse; an HTTP 400 whose body has
                    // that JSON shape becomes onFail(parsed, ERROR_INTERNAL).
                    BaseResponse res = GsonUtils.fromJson(erroBody, BaseResponse.class);
                    if(res!=null) {
                        LogPrinter.v("走这里》。。。。。。。。。。。。。。");
                        listener.onFail(res, ServerErrorType.ERROR_INTERNAL);
                    } else {
                        // A null parse result is pushed into the inner catch so that it shares the
                        // fallback below.
                        throw  new Exception();
                    }
                }catch (Exception e1) {
                    // Last resort for unreadable or missing error text: err is null here, so
                    // ERROR_EXTERNAL handlers must allow for that.
                    listener.onFail(null, ServerErrorType.ERROR_EXTERNAL);
                }
            }
        }
    }


    // 用户通过用户名登录
    public static void loginByUserName(String userName, String pswd, ServerCallBackListener<UserProfile> listener) {
            queryExecute(MyRetrofit.getInstance().getAPIService().loginByUserName(userName, pswd),listener);
    }

    // 登录
    public static void login(UserBaseInfo baseInfo, ServerCallBackListener<UserProfile> listener) {
        // Sends the base info's wxid value as openid together with the nickname; no other
        // UserBaseInfo field is sent.
        String openid = baseInfo.getWxid();
        String name = baseInfo.getNickname();
        queryExecute(MyRetrofit.getInstance().getAPIService().login(openid, name), listener);
    }


    // 查询BP
    public static void query(BPRQueryCondition bprQueryCondition, ServerCallBackListener<PageBPR> listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().query(bprQueryCondition), listener);
    }

    // 多条件查询（状态）
    public static void queryStage(ArrayList<BPRQueryStageCondition> cons, ServerCallBackListener<List<BPRInfo>> listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().queryStage(cons), listener);
    }

    // 删除BP纪录
    public static void delete(String id, ServerCallBackListener listener) {
        // Only the record id is passed to the service call.
        queryExecute(MyRetrofit.getInstance().getAPIService().delete(id), listener);
    }

    // 保存BPRInfo
    public static void save(BPRInfo bprInfo, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().save(bprInfo), listener);
    }

    // 查询笔记
    public static void queryNote(NoteQueryCondition condition, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().queryNote(condition), listener);
    }

    // 保存笔记
    public static void saveNote(Note note, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().saveNote(note), listener);
    }

    // 删除笔记
    public static void deleteNote(String id, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().deleteNote(id), listener);
    }

    // 用户修改BPRef
    public static void saveUserBPRef(String id, String refBpId, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().updateUserBPRef(id, refBpId), listener);
    }

    // 用户修改Device
    public static void saveUserDevice(String id, String device, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().updateUserDevice(id, device), listener);
    }

    // 用户修改Tags
    public static void saveUserTags(String id, String tags, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().updateUserTags(id, tags), listener);
    }

    // 用户修改生日
    public static void saveUserBirth(String id, String birth, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().updateUserBirth(id, birth), listener);
    }

    // 用户修改昵称
    public static void saveUserNickname(String id, String nickName, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().updateUserNickname(id, nickName), listener);
    }

    // 绑定用户名
    public static void bindUserName(String pswd, String userName, ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().bindUserName(pswd, userName), listener);
    }

    // 申请发送验证码
    public static void sendCode(@Body SendCodeDTO code,ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().sendCode(code), listener);
    }

    // 验证验证码
    public static void checkCode(@Body CheckCodeDTO dto,ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().checkCode(dto), listener);
    }

    // 更新用户分享URL
    public static void updateShareURL(@Body UserShareURLDTO dto,ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().updateShareURL(dto), listener);
    }

    // 获取用户分享URL
    public static void getShareURL(ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().getShareURL(), listener);
    }

    // 询问AI聊天信息
    public static void askAI(String msg,ServerCallBackListener listener) {
        // Unlike the other wrappers, passes MyRetrofit.AI_READ_TIMEOUT to the service method as a
        // second argument.
        queryExecute(MyRetrofit.getInstance().getAPIService().askAI(msg,MyRetrofit.AI_READ_TIMEOUT), listener);
    }


    // 退出AI聊天
    public static void exitChat(ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().exitChat(), listener);
    }

    // 用户是否允许AI读取BP纪录
    public static void allowAiReadBp(boolean isAll,ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().allowAiReadBp(isAll), listener);
    }

    // 用户是否允许AI读取笔记
    public static void allowAiReadNote(boolean isAll,ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().allowAiReadNote(isAll), listener);
    }


    // 获取AI状态
    public static void getAiState(ServerCallBackListener listener) {
        queryExecute(MyRetrofit.getInstance().getAPIService().getAiState(), listener);
    }
}
