/*
 * Declares the inbox server's endpoints as Retrofit calls; RetrofitConnector creates the
 * implementation. Ids go in the path, a request's toParams map supplies the query, and a few calls
 * also send a request object as a Gson JSON body. Every method returns a Call that does nothing
 * until it is executed or enqueued, and Call<Void> marks responses whose body is discarded.
 */
package com.mingle.inbox.net;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.request.BaseRequest;
import com.mingle.inbox.model.request.SendMessage;
import com.mingle.inbox.model.request.UpdateConversationStatus;
import com.mingle.inbox.model.response.CanSendMessageResponse;
import com.mingle.inbox.model.response.GetMessagesResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The inbox server's calls. Every call names its user by the query parameters of a BaseRequest.
 */
public interface InboxApiService {

    /**
     * Paths have no leading slash, so they resolve beneath the base address instead of at the host
     * root.
     */
    @GET("v2/conversations/new")
    Call<ArrayList<InboxConversation>> getNewConversations(@QueryMap Map<String, Object> params);

    @GET("v2/conversations/older")
    Call<ArrayList<InboxConversation>> getOlderConversations(@QueryMap Map<String, Object> params);

    @GET("v2/conversations/all_older")
    Call<ArrayList<InboxConversation>> getAllOlderConversations(@QueryMap Map<String, Object> params);

    @GET("v2/conversations/{conversation_id}")
    Call<InboxConversation> getConversation(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> params);

    /**
     * The path user_id is the other user's inbox id, while the query map's user_id is the caller,
     * so the two keys carry different users.
     */
    @GET("v2/conversations/by_user/{user_id}")
    Call<InboxConversation> getConversationByInboxUserId(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

    /**
     * Serves both the latest and the older pages: GetLatestMessages or GetMoreMessages builds the
     * map, and top_message_id is present only when a top id was set.
     */
    @GET("v2/messages")
    Call<GetMessagesResponse> getMessages(@QueryMap Map<String, Object> params);

    /**
     * The identity is sent twice, as query keys and again inside the JSON body, because
     * SendMessage extends BaseRequest; Retrofit omits content_type when it is null.
     */
    @POST("v2/messages")
    Call<InboxMessage> sendMessage(@Query("content_type") String contentType, @Body SendMessage body, @QueryMap Map<String, Object> params);

    /**
     * The only call without a query map: the caller travels in the JSON body, and the Signature
     * header value is supplied by the caller; Retrofit omits the header when it is null.
     */
    @POST("v2/messages/broadcast/{message_id}")
    Call<Void> requestBroadcastNewMessage(@Header("Signature") String signature, @Path("message_id") int messageId, @Body BaseRequest body);

    /**
     * Asks about a conversation by id; the answer comes back as can_send, read by
     * CanSendMessageResponse.
     */
    @GET("v2/conversations/{conversation_id}/can_send")
    Call<CanSendMessageResponse> canSendMessage(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> params);

    /**
     * The status reaches the server both in the JSON body and, through toParams, as the status
     * query key.
     */
    @PUT("v2/conversations/{conversation_id}/status")
    Call<Void> updateConversationStatus(@Body UpdateConversationStatus body, @Path("conversation_id") int conversationId, @QueryMap Map<String, Object> params);

    /**
     * The viewed count travels only in the query map built by UpdateConversationViewedCount; there
     * is no body.
     */
    @PUT("v2/conversations/{conversation_id}/viewed_count")
    Call<Void> updateConversationViewedCount(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> params);

    /**
     * seen_up_to_message_id is a separate query key, and Retrofit drops it when the String is
     * null.
     */
    @POST("v2/conversations/{conversation_id}/seen")
    Call<Void> markConversationAsSeen(@Path("conversation_id") int conversationId, @Query("seen_up_to_message_id") String seenUpToMessageId, @QueryMap Map<String, Object> params);

    /**
     * timestamp is a query key added beside the identity map; a null timestamp is left out.
     */
    @DELETE("v2/messages/{message_id}")
    Call<Void> deleteMessage(@Path("message_id") int messageId, @Query("timestamp") String timestamp, @QueryMap Map<String, Object> params);

    /**
     * The range to delete comes from last_message_id in DeleteMessages' map; without it, only
     * identity keys are sent.
     */
    @DELETE("v2/conversations/{conversation_id}/messages")
    Call<Void> deleteMessages(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> params);

    /**
     * The caller is named only by the query map, and the conversation by the path id; the response
     * body is discarded.
     */
    @POST("v2/conversations/{conversation_id}/leave")
    Call<Void> leaveConversation(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> params);

    /**
     * The path user_id is the user to block, while the query map's user_id is the caller; the
     * reply is parsed as the affected conversation.
     */
    @POST("v2/users/{user_id}/block")
    Call<InboxConversation> blockUser(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

    /**
     * Same split as blocking: the path names the user to unblock, the query names the caller, and
     * the reply is parsed as the affected conversation.
     */
    @POST("v2/users/{user_id}/unblock")
    Call<InboxConversation> unblockUser(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

    /**
     * type is a separate query key beside the identity map; Retrofit omits it when null.
     */
    @POST("v2/messages/{message_id}/read_flash")
    Call<Void> sendReadFlashMessage(@Path("message_id") int messageId, @Query("type") String type, @QueryMap Map<String, Object> params);
}
