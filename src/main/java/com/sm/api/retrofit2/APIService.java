/*
 * Declares the server endpoints as Retrofit calls, which MyRetrofit turns into an implementation
 * bound to the current base address. Every method returns a Call of BaseResponse, so callers
 * unwrap the code and data the same way for every endpoint. Form-encoded methods send named
 * fields, while the others send a JSON body written by Gson. The endpoints cover login,
 * blood-pressure records, notes, profile updates, verification codes, share links and AI chat. The
 * AI ask path comes from MyRetrofit's constant so that its interceptor can recognise the request
 * and give it a longer read timeout.
 */
package com.sm.api.retrofit2;

import com.sm.api.bean.BaseResponse;
import com.sm.bean.BPRInfo;
import com.sm.bean.BPRQueryCondition;
import com.sm.bean.BPRQueryStageCondition;
import com.sm.bean.CheckCodeDTO;
import com.sm.bean.Note;
import com.sm.bean.NoteQueryCondition;
import com.sm.bean.PageBPR;
import com.sm.bean.SendCodeDTO;
import com.sm.bean.user.UserProfile;
import com.sm.dto.UserShareURLDTO;
import com.sm.vo.AiMessageVO;
import com.sm.vo.AiStateVO;
import com.sm.vo.UserShareURLVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 服务器接口（相对于 SPModule.getRestDomain 的路径），用户由请求头 token 确定
 */
public interface APIService {

    // 登录（openid为微信unionid，为空时按token识别用户）
    @FormUrlEncoded
    @POST("user/login")
    Call<BaseResponse<UserProfile>> login(@Field("openid") String openid, @Field("name") String name);

    // 用户名登录
    @FormUrlEncoded
    @POST("user/loginByUserName")
    Call<BaseResponse<UserProfile>> loginByUserName(@Field("userName") String userName, @Field("password") String pswd);

    // 查询BP（分页）
    @POST("bpr/query")
    Call<BaseResponse<PageBPR>> query(@Body BPRQueryCondition condition);

    // 多条件查询（状态）
    @POST("bpr/queryStage")
    Call<BaseResponse<List<BPRInfo>>> queryStage(@Body ArrayList<BPRQueryStageCondition> cons);

    // 删除BP纪录
    @FormUrlEncoded
    @POST("bpr/delete")
    Call<BaseResponse<Object>> delete(@Field("id") String id);

    // 保存BP纪录（id为空时新建）
    @POST("bpr/save")
    Call<BaseResponse<BPRInfo>> save(@Body BPRInfo bprInfo);

    // 查询笔记
    @POST("note/query")
    Call<BaseResponse<ArrayList<Note>>> queryNote(@Body NoteQueryCondition condition);

    // 保存笔记
    @POST("note/save")
    Call<BaseResponse<Note>> saveNote(@Body Note note);

    // 删除笔记
    @FormUrlEncoded
    @POST("note/delete")
    Call<BaseResponse<Object>> deleteNote(@Field("id") String id);

    /**
     * Updates the bpref value for the given user id; both are sent as form fields and the reply
     * data is untyped.
     */
    @FormUrlEncoded
    @POST("user/updateBPRef")
    Call<BaseResponse<Object>> updateUserBPRef(@Field("userid") String userid, @Field("bpref") String bpref);

    /**
     * Updates the device value for the user as a single string whose format the caller decides.
     */
    @FormUrlEncoded
    @POST("user/updateDevice")
    Call<BaseResponse<Object>> updateUserDevice(@Field("userid") String userid, @Field("device") String device);

    /**
     * Updates the user's tags, sent together as one string field rather than a list.
     */
    @FormUrlEncoded
    @POST("user/updateTags")
    Call<BaseResponse<Object>> updateUserTags(@Field("userid") String userid, @Field("tags") String tags);

    /**
     * Updates the birth value for the user, sent as a string.
     */
    @FormUrlEncoded
    @POST("user/updateBirth")
    Call<BaseResponse<Object>> updateUserBirth(@Field("userid") String userid, @Field("birth") String birth);

    /**
     * Updates the user's nickname; only the code in the reply matters.
     */
    @FormUrlEncoded
    @POST("user/updateNickname")
    Call<BaseResponse<Object>> updateUserNickname(@Field("userid") String userid, @Field("nickname") String nickname);

    // 绑定用户名
    @FormUrlEncoded
    @POST("user/bindUserName")
    Call<BaseResponse<Object>> bindUserName(@Field("password") String pswd, @Field("userName") String userName);

    // 发送验证码
    @POST("sms/sendCode")
    Call<BaseResponse<Object>> sendCode(@Body SendCodeDTO dto);

    // 验证验证码并登录
    @POST("sms/checkCode")
    Call<BaseResponse<UserProfile>> checkCode(@Body CheckCodeDTO dto);

    // 更新分享URL（只更新传入的字段）
    @POST("share/update")
    Call<BaseResponse<UserShareURLVO>> updateShareURL(@Body UserShareURLDTO dto);

    // 获取分享URL
    @GET("share/get")
    Call<BaseResponse<UserShareURLVO>> getShareURL();

    // 询问AI（timeout：秒）
    @FormUrlEncoded
    @POST(MyRetrofit.PATH_ASK_AI)
    Call<BaseResponse<AiMessageVO>> askAI(@Field("msg") String msg, @Field("timeout") int timeout);

    // 退出AI聊天
    @POST("ai/exitChat")
    Call<BaseResponse<Object>> exitChat();

    /**
     * Sets whether the AI may read all blood-pressure records; Retrofit sends the boolean as the
     * text true or false.
     */
    @FormUrlEncoded
    @POST("ai/allowReadBp")
    Call<BaseResponse<Object>> allowAiReadBp(@Field("isAll") boolean isAll);

    /**
     * The same switch for notes, with isAll also sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("ai/allowReadNote")
    Call<BaseResponse<Object>> allowAiReadNote(@Field("isAll") boolean isAll);

    // AI状态（0空闲）
    @GET("ai/state")
    Call<BaseResponse<AiStateVO>> getAiState();
}
