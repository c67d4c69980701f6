/*
 * Declares the app's HTTP API as a Retrofit interface. Each method POSTs to api.php, and the fixed
 * ac query value in its path chooses the server action. The call's own arguments are sent as extra
 * query parameters, as form fields, as multipart parts for images, as a JSON-style body map, or as
 * headers. Every method returns an RxJava Observable of BaseBean, so the request only runs when a
 * caller subscribes. Callers decode the response themselves, as BaseActivity's update check does
 * with JsonUtil.
 */
package com.alvanix.aiadmin.api;

import com.alvanix.aiadmin.baseMVP.base.BaseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIService {

    //答案上传
    @Multipart
    @POST("api.php?ac=task_addAnswer")
    Observable<BaseBean> getAnswer(@Query("answer") String answer,
                                   @Query("imgNum") Number imgNum,
                                   @Query("task_id") String task_id,
                                   @Query("type") String type,
                                   @Part List<MultipartBody.Part> list);

    //答案上传2
    @POST("api.php?ac=task_addAnswer")
    Observable<BaseBean> getAnswer2(@Query("answer") String answer,
                                    @Query("task_id") String task_id,
                                    @Query("type") String type);


    //答案修改
    @Multipart
    @POST("api.php?ac=task_addAnswer")
    Observable<BaseBean> getAnswer3(@Query("answer") String answer,
                                    @Query("imgNum") Number imgNum,
                                    @Query("task_id") String task_id,
                                    @Query("type") String type,
                                    @Part List<MultipartBody.Part> list,
                                    @Query("update") String update);
    //答案修改2
    @POST("api.php?ac=task_addAnswer")
    Observable<BaseBean> getAnswer4(@Query("answer") String answer,
                                    @Query("task_id") String task_id,
                                    @Query("type") String type,
                                    @Query("update") String update);


    ///我的收货地址
    @POST("api.php?ac=my_address")
    Observable<BaseBean> getAddress(@Query("pid") String pid);

    ///继续答题
    @POST("api.php?ac=myDone_list")
    Observable<BaseBean> getMyDoneList(@Query("type") String type,
                                       @Query("page") String page);

    ///待确认
    @POST("api.php?ac=myDone_prepare")
    Observable<BaseBean> getMyPrepareList(@Query("page") String page);

    ///修改资料
    @POST("api.php?ac=setup_update")
    Observable<BaseBean> getSetupUpdate(@Body Map<String, String> param);

    ///修改资料2
    @POST("api.php?ac=my_profile")
    Observable<BaseBean> getProfile(@Query("type") String type,
                                    @Query("keyword") String keyword,
                                    @Query("province") String province,
                                    @Query("city") String city,
                                    @Query("area") String area);

    ///用户反馈
    @POST("api.php?ac=my_feedback")
    Observable<BaseBean> getFeedback(@Query("content") String content);

    ///任务反馈
    @POST("api.php?ac=task_doFeedback")
    Observable<BaseBean> getDoFeedback(@Query("content") String content,
                                       @Query("name") String name,
                                       @Query("aid") String aid,
                                       @Query("type") String type,
                                       @Query("tasktype") String tasktype);

    ///重新认证
    @POST("api.php?ac=setup_reVerification")
    Observable<BaseBean> getReVerification();

    ///实名认证
    @POST("api.php?ac=setup_identityYz")
    @Multipart
    Observable<BaseBean> getIdentityYz(@Query("username") String username,
                                       @Query("card") String card,
                                       @Query("imgNum") Number imgNum,
                                       @Part MultipartBody.Part image,
                                       @Part MultipartBody.Part image1);

    ///上传头像
    @POST("api.php?ac=my_updateImg")
    @Multipart
    Observable<BaseBean> getUpdateImg(@Part MultipartBody.Part image);

    ///账户安全
    @POST("api.php?ac=setup_list")
    Observable<BaseBean> getSetting();


    /*
     * 关于我们
     * */
    @POST("api.php?ac=setup_show")
    Observable<BaseBean> getSetupShow();

    /*
     * 验证码
     * */
    @POST("api.php?ac=user_getCode")
    Observable<BaseBean> getCode(@Query("mobile") String mobile, @Query("codeType") String codeType);


    /*
     * 手机号绑定
     * */
    @FormUrlEncoded
    @POST("api.php?ac=user_binding")
    Observable<BaseBean> getPhoneBinding(@Query("mobile") String mobile,
                                         @Query("code") String code,
                                         @Query("from") String from,
                                         @Field("pwd") String pwd,
                                         @Header("uid") Number uid);


    /*
     * 微信登录
     * */
    @POST("api.php?ac=user_thirdLogin")
    Observable<BaseBean> getWXLogin(@Body Map<String, String> param);

    /*
     * 微信绑定
     * */
    @POST("api.php?ac=user_binding")
    Observable<BaseBean> getBinding(@Body Map<String, String> param);

    /*
     * 身份认证
     * */
    @POST("api.php?ac=my_identity")
    Observable<BaseBean> getIdentity();

    /*
     * 实名认证状态查询
     * */
    @POST("api.php?ac=setup_identityShow")
    Observable<BaseBean> getIdentityShow();


    /////////首页开始///////
    /*
     * 首页
     * */
    @POST("api.php?ac=index_homePage")
    Observable<BaseBean> getHome();

    //搜索
    @POST("api.php?ac=index_search")
    Observable<BaseBean> getSearch(@Query("keyword") String keyword);

    //搜索中
    @POST("api.php?ac=index_searchIng")
    Observable<BaseBean> getSearchIng(@Query("keyword") String keyword);


    /////////学习开始///////
    /*学习*/
    @POST("api.php?ac=study_cate")
    Observable<BaseBean> getFindCate();

    /*学习*/
    @POST("api.php?ac=study_getList")
    Observable<BaseBean> getFindList(@Query("id") String id,
                                     @Query("name") String name,
                                     @Query("page") String page);


    //话题详情
    @POST("api.php?ac=study_newsShow")
    Observable<BaseBean> getFindDetails(@Query("id") String id,
                                        @Query("mid") String mid);

    //相关新闻
    @POST("api.php?ac=study_getNewsList")
    Observable<BaseBean> getNewDetails(@Query("id") String id,
                                       @Query("cid") String cid);

    /////////学习结束///////


    /////////资源开始///////
    /*资源分类*/
    @POST("api.php?ac=download_cate")
    Observable<BaseBean> getResourcesCate();

    /*资源列表*/
    @POST("api.php?ac=download_getList")
    Observable<BaseBean> getResourcesList(@Query("id") String id,
                                          @Query("name") String name,
                                          @Query("page") String page);

    //资源详情
    @POST("api.php?ac=download_newsShow")
    Observable<BaseBean> getDownloadDetails(@Query("id") String id,
                                            @Query("mid") String mid);

    //下载推荐新闻
    @POST("api.php?ac=download_getNewsList")
    Observable<BaseBean> getDownloadNewDetails(@Query("id") String id,
                                               @Query("cid") String cid);

    /////////资源结束///////


    /////////任务开始///////

    //任务列表
    @POST("api.php?ac=task_list")
    Observable<BaseBean> getTaskList(@Query("sort") String sort,
                                     @Query("type") String type,
                                     @Query("sing") String sing,
                                     @Query("page") String page);

    //任务类型
    @POST("api.php?ac=task_taskType")
    Observable<BaseBean> getTaskType();

    ///任务报名
    @POST("api.php?ac=task_regTasks")
    Observable<BaseBean> getTaskDetails(@Query("id") Number id,
                                        @Query("type") Number type);

    ///收藏
    @POST("api.php?ac=task_favs")
    Observable<BaseBean> getFavs(@Query("id") Number id,
                                 @Query("type") Number type);

    /////////我的开始///////
    /*
     * 我的首页
     * */
    @POST("api.php?ac=my_index")
    Observable<BaseBean> getIndex();


    /*
     * 系统消息
     * */
    @POST("api.php?ac=my_systemMsg")
    Observable<BaseBean> getMsgList(@Query("page") String page);


    /*
     * 获取系统消息详情
     * */
    @POST("api.php?ac=my_read")
    Observable<BaseBean> getRead();

    /*
     * 余额明细
     * */
    @POST("api.php?ac=my_detailed")
    Observable<BaseBean> getDetailed(@Query("page") String page,
                                     @Query("income") String income,
                                     @Query("pay") String pay);

    ///明细类型
    @POST("api.php?ac=my_detailedType")
    Observable<BaseBean> getDetailedType();

    ///明细详情
    @POST("api.php?ac=my_details")
    Observable<BaseBean> getDetails();


    /*
     * 联系客服
     * */
    @POST("api.php?ac=my_service")
    Observable<BaseBean> getService();

    /*
     * 邀请好友
     * */
    @POST("api.php?ac=my_inviteRecord")
    Observable<BaseBean> getInviteRecord(@Query("page") String page);

    /*
     * 开始提现
     * */
    @POST("api.php?ac=withdrawal_show")
    Observable<BaseBean> getShow();

    /*
     * 提交提现
     * */
    @POST("api.php?ac=withdrawal_apply")
    Observable<BaseBean> getApply(@Query("payType") Number payType,
                                  @Query("jinbi") String jinbi,
                                  @Query("price") String price);

    /*
     * 提现记录
     * */
    @POST("api.php?ac=withdrawal_record")
    Observable<BaseBean> getRecord(@Query("page") String page);

    /*
     * 修改密码
     * */
    @POST("api.php?ac=my_changePwd")
    Observable<BaseBean> getChangePwd(@Body Map<String, String> param);

    /*
     * 检测版本更新
     * */
    @POST("api.php?ac=setup_getVersion")
    Observable<BaseBean> checkUpdate(@Header("client") String client,
                                     @Header("isDebug") String isDebug);

    /*
     * 保存登录记录
     * */
    @POST("api.php?ac=index_visitLog")
    Observable<BaseBean> getVisitLog(@Query("deviceType") String deviceType,
                                     @Query("deviceName") String deviceName,
                                     @Query("version") String version,
                                     @Query("clientType") String clientType,
                                     @Query("uuid") String uuid);


    //登录
    @FormUrlEncoded
    @POST("api.php?ac=user_login")
    Observable<BaseBean> toLogin(@Query("telephone") String telephone,
                                 @Field("password") String password,
                                 @Query("type") String type,
                                 @Query("code") String code);

    //注册
    @FormUrlEncoded
    @POST("api.php?ac=user_register")
    Observable<BaseBean> getShipData(@Query("mobile") String mobile,
                                     @Query("code") String code,
                                     @Field("pwd") String pwd,
                                     @Query("id") String id);

    //忘记密码
    @FormUrlEncoded
    @POST("api.php?ac=user_forget")
    Observable<BaseBean> getForget(@Query("mobile") String mobile,
                                   @Query("code") String code,
                                   @Field("newpass") String newpass);

}
