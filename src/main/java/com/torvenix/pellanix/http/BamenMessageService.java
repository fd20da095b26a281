/*
 * Declares the Retrofit calls for the message centre: unread counts, paged message lists, and
 * marking messages as read or deleting read ones. Every method sends userId as an explicit query
 * parameter along with a shared Map of query parameters. Each returns a Call that runs only when
 * executed or enqueued. The POST methods put all their data in the query string and, having no
 * body parameter, send an empty request body.
 */
package com.torvenix.pellanix.http;

import com.torvenix.pellanix.data.model.messageCenter.BmMessagePageEntity;
import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageReadEntity;
import com.torvenix.pellanix.data.model.messageCenter.UpdateEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * messageType is declared long in the read-all and delete-read calls but int in the list call.
 * Both are sent as plain decimal text, so 3 reaches the server as messageType=3 either way.
 */
public interface BamenMessageService {

    //未读消息数量接口
    @GET("msg/unreadSum")
    Call<UnReadMessageCountEntity> getUnReadMessageCount(@Query("userId") long userId,
                                                         @QueryMap Map<String, String> map);
    //消息中心顶部菜单未读数量
    @GET("msg/messageMenu/unreadSum")
    Call<MessageMenuCountEntity> getMenuMsgCount(@Query("userId") long userId, @QueryMap Map<String, String> map);

    //消息中心列表查询
    @GET("msg/messageCenter")
    Call<BmMessagePageEntity> getMessageList(@Query("userId") long userId, @Query("messageType") int messageType,
                                             @Query("pageNum") int pageNum,
                                             @QueryMap Map<String, String> map);

    //消息中心消息已读
    @POST("msg/read")
    Call<UpdateEntity> setMessageIsRead(@Query("userId") long userId, @Query("messageId") long messageId,
                                        @QueryMap Map<String, String> map);

    //消息中心消息一键已读
    @POST("msg/readAll")
    Call<UnReadMessageReadEntity> setAllIsRead(@Query("userId") long userId, @Query("messageType") long messageType,
                                               @QueryMap Map<String, String> map);

    //消息中心 删除已读
    @POST("msg/deleteRead")
    Call<UnReadMessageReadEntity> deleteAllRead(@Query("userId") long userId, @Query("messageType") long messageType,
                                                @QueryMap Map<String, String> map);
}
