/*
 * Declares the Lemmy HTTP endpoints as a Retrofit service interface, and Retrofit generates a
 * client in which each method builds one request. Read methods pass their filters as a string map
 * that becomes the query string. Write methods send a typed request object that the converter
 * registered with Retrofit encodes as the body, and upload methods send a single multipart part.
 * Relative paths are resolved against the base URL of the Retrofit instance that creates the
 * client, unless an @Url argument supplies the address. Each method returns an unexecuted Call, so
 * nothing is sent until the caller runs execute or enqueue, and a Call runs only once unless it is
 * cloned.
 */
package api;

import com.melvevo.lemmy.datatypes.AddModToCommunity;
import com.melvevo.lemmy.datatypes.AddModToCommunityResponse;
import com.melvevo.lemmy.datatypes.BanFromCommunity;
import com.melvevo.lemmy.datatypes.BanFromCommunityResponse;
import com.melvevo.lemmy.datatypes.BlockCommunity;
import com.melvevo.lemmy.datatypes.BlockCommunityResponse;
import com.melvevo.lemmy.datatypes.BlockDomain;
import com.melvevo.lemmy.datatypes.BlockInstance;
import com.melvevo.lemmy.datatypes.BlockInstanceResponse;
import com.melvevo.lemmy.datatypes.BlockPerson;
import com.melvevo.lemmy.datatypes.BlockPersonResponse;
import com.melvevo.lemmy.datatypes.CommentReplyResponse;
import com.melvevo.lemmy.datatypes.CommentReportResponse;
import com.melvevo.lemmy.datatypes.CommentResponse;
import com.melvevo.lemmy.datatypes.CommunityModerationBanItem;
import com.melvevo.lemmy.datatypes.CommunityResponse;
import com.melvevo.lemmy.datatypes.CreateComment;
import com.melvevo.lemmy.datatypes.CreateCommentLike;
import com.melvevo.lemmy.datatypes.CreateCommentReport;
import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.datatypes.CreatePostLike;
import com.melvevo.lemmy.datatypes.CreatePostReport;
import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.datatypes.CreatePrivateMessageReport;
import com.melvevo.lemmy.datatypes.DeleteAccount;
import com.melvevo.lemmy.datatypes.DeleteComment;
import com.melvevo.lemmy.datatypes.DeletePost;
import com.melvevo.lemmy.datatypes.DeletePrivateMessage;
import com.melvevo.lemmy.datatypes.DistinguishComment;
import com.melvevo.lemmy.datatypes.DomainBlockResponse;
import com.melvevo.lemmy.datatypes.EditComment;
import com.melvevo.lemmy.datatypes.EditNotificationState;
import com.melvevo.lemmy.datatypes.EditPost;
import com.melvevo.lemmy.datatypes.FeaturePost;
import com.melvevo.lemmy.datatypes.FollowCommunity;
import com.melvevo.lemmy.datatypes.GetCommentsResponse;
import com.melvevo.lemmy.datatypes.GetCommunityResponse;
import com.melvevo.lemmy.datatypes.GetFederatedInstancesResponse;
import com.melvevo.lemmy.datatypes.GetFeedsResponse;
import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.lemmy.datatypes.GetPersonMentionsResponse;
import com.melvevo.lemmy.datatypes.GetPostResponse;
import com.melvevo.lemmy.datatypes.GetPostsResponse;
import com.melvevo.lemmy.datatypes.GetRepliesResponse;
import com.melvevo.lemmy.datatypes.GetReportCountResponse;
import com.melvevo.lemmy.datatypes.GetSiteMetadataResponse;
import com.melvevo.lemmy.datatypes.GetSiteResponse;
import com.melvevo.lemmy.datatypes.GetTopicsResponse;
import com.melvevo.lemmy.datatypes.GetUnreadCountResponse;
import com.melvevo.lemmy.datatypes.HidePost;
import com.melvevo.lemmy.datatypes.ListCommentLikesResponse;
import com.melvevo.lemmy.datatypes.ListCommentReportsResponse;
import com.melvevo.lemmy.datatypes.ListCommunitiesResponse;
import com.melvevo.lemmy.datatypes.ListMediaResponse;
import com.melvevo.lemmy.datatypes.ListPostLikesResponse;
import com.melvevo.lemmy.datatypes.ListPostReportsResponse;
import com.melvevo.lemmy.datatypes.LockComment;
import com.melvevo.lemmy.datatypes.LockPost;
import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.lemmy.datatypes.LoginResponse;
import com.melvevo.lemmy.datatypes.MarkAllAsRead;
import com.melvevo.lemmy.datatypes.MarkCommentReplyAsRead;
import com.melvevo.lemmy.datatypes.MarkPersonMentionAsRead;
import com.melvevo.lemmy.datatypes.MarkPostAsRead;
import com.melvevo.lemmy.datatypes.MarkPrivateMessageAsRead;
import com.melvevo.lemmy.datatypes.ModerateCommunityBan;
import com.melvevo.lemmy.datatypes.ModerateCommunityUnBan;
import com.melvevo.lemmy.datatypes.NotificationsCountResponse;
import com.melvevo.lemmy.datatypes.NotificationsItemView;
import com.melvevo.lemmy.datatypes.NotificationsMarkAllReadResponse;
import com.melvevo.lemmy.datatypes.NotificationsResponse;
import com.melvevo.lemmy.datatypes.PersonMentionResponse;
import com.melvevo.lemmy.datatypes.PersonResponse;
import com.melvevo.lemmy.datatypes.PostReportResponse;
import com.melvevo.lemmy.datatypes.PostResponse;
import com.melvevo.lemmy.datatypes.PrivateMessageResponse;
import com.melvevo.lemmy.datatypes.PrivateMessagesResponse;
import com.melvevo.lemmy.datatypes.RemoveComment;
import com.melvevo.lemmy.datatypes.RemovePost;
import com.melvevo.lemmy.datatypes.ResolveCommentReport;
import com.melvevo.lemmy.datatypes.ResolveCommentReportResponse;
import com.melvevo.lemmy.datatypes.ResolveObjectResponse;
import com.melvevo.lemmy.datatypes.ResolvePostReport;
import com.melvevo.lemmy.datatypes.ResolvePostReportResponse;
import com.melvevo.lemmy.datatypes.SaveComment;
import com.melvevo.lemmy.datatypes.SavePost;
import com.melvevo.lemmy.datatypes.SaveUserSettings;
import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.lemmy.datatypes.SubscribeComment;
import com.melvevo.lemmy.datatypes.SubscribeCommunity;
import com.melvevo.lemmy.datatypes.SubscribePost;
import com.melvevo.lemmy.datatypes.SubscribeUser;
import com.melvevo.lemmy.datatypes.UploadImageResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.http.Body;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;

/**
 * All requests
 */
public interface LemmyApi2 {
    /**
     * The registered converter encodes the body object, and passing null makes Retrofit throw
     * IllegalArgumentException instead of sending an empty body. The reply is decoded as
     * GetRepliesResponse, the same type that getReplies and getMentions return.
     */
    @POST("user/mark_all_as_read")
    Call<GetRepliesResponse> markAllAsRead(
        @Body MarkAllAsRead markAllAsRead
    );
    /**
     * Blocking an instance is a POST to site/block, while subscriptions use PUT. The server route
     * matches on both path and method, so changing the annotation sends a different request.
     */
    @POST("site/block")
    Call<BlockInstanceResponse> blockInstance(
        @Body BlockInstance blockInstance
    );
    /**
     * Each map entry becomes one query parameter, which Retrofit URL-encodes, in the map's
     * iteration order. An empty map sends no parameters, and a null key or value throws
     * IllegalArgumentException. For example, an ordered map holding limit=10 then page=2 produces
     * post/site_metadata?limit=10&page=2.
     */
    @GET("post/site_metadata")
    Call<GetSiteMetadataResponse> getSiteMetadata(
        @QueryMap Map<String, String> params
    );
    @GET("topic/list")
    Call<GetTopicsResponse> listTopics(
        @QueryMap Map<String, String> params
    );
    /**
     * Mention read state is set by a POST body, and the updated mention comes back as
     * PersonMentionResponse, not as a list.
     */
    @POST("user/mention/mark_as_read")
    Call<PersonMentionResponse> markPersonMentionAsRead(
        @Body MarkPersonMentionAsRead markPersonMentionAsRead
    );
    /**
     * Subscribing to a user is a PUT with the SubscribeUser body, and the updated person comes
     * back as PersonResponse.
     */
    @PUT("user/subscribe")
    Call<PersonResponse> subscribeUser(
        @Body SubscribeUser subscribeUser
    );
    @GET("account/list_media")
    Call<ListMediaResponse> listMedia(
        @QueryMap Map<String, String> params
    );
    @GET("post/like/list")
    Call<ListPostLikesResponse> listPostLikes(
        @QueryMap Map<String, String> params
    );
    @GET("comment/like/list")
    Call<ListCommentLikesResponse> listCommentLikes(
        @QueryMap Map<String, String> params
    );
    @GET
    Call<Response<String>> getUrl(
        @Url String url
    );
    @PUT("comment/save")
    Call<CommentResponse> saveComment(
        @Body SaveComment saveComment
    );
    /**
     * This endpoint and moderateCommunityBan below use different routes, request types and
     * response types. The interface does not link them, so each caller chooses which route to use.
     */
    @POST("community/ban_user")
    Call<BanFromCommunityResponse> banFromCommunity(
        @Body BanFromCommunity banFromCommunity
    );
    @POST("user/block")
    Call<BlockPersonResponse> blockPerson(
        @Body BlockPerson blockPerson
    );
    @POST("community/moderate/ban")
    Call<CommunityModerationBanItem> moderateCommunityBan(
        @Body ModerateCommunityBan moderateCommunityBan
    );
    @Multipart
    @POST("upload/user_image")
    Call<UploadImageResponse> uploadUserImage(
        @Part MultipartBody.Part file
    );
    @GET("user/report_count")
    Call<GetReportCountResponse> getReportCount(
        @QueryMap Map<String, String> params
    );
    /**
     * The lookup key for resolve_object travels in the query map, and the converter decodes the
     * result into ResolveObjectResponse.
     */
    @GET("resolve_object")
    Call<ResolveObjectResponse> resolveObject(
        @QueryMap Map<String, String> params
    );
    /**
     * Unbanning is a PUT to community/moderate/unban, while banning is a POST to
     * community/moderate/ban. Both decode to CommunityModerationBanItem, so callers can handle
     * either result the same way.
     */
    @PUT("community/moderate/unban")
    Call<CommunityModerationBanItem> unbanFromCommunity(
        @Body ModerateCommunityUnBan moderateCommunityUnBan
    );
    /**
     * The response is the single updated message as PrivateMessageResponse, while the list and
     * conversation reads return PrivateMessagesResponse.
     */
    @POST("private_message/mark_as_read")
    Call<PrivateMessageResponse> markPrivateMessageAsRead(
        @Body MarkPrivateMessageAsRead markPrivateMessageAsRead
    );
    @POST("post/report")
    Call<PostReportResponse> reportPost(
        @Body CreatePostReport createPostReport
    );
    @POST("comment/remove")
    Call<CommentResponse> removeComment(
        @Body RemoveComment removeComment
    );
    @POST("private_message/delete")
    Call<PrivateMessageResponse> deletePrivateMessage(
        @Body DeletePrivateMessage deletePrivateMessage
    );
    @POST("domain/block")
    Call<DomainBlockResponse> blockDomain(
        @Body BlockDomain blockDomain
    );
    @POST("private_message/report")
    Call<PrivateMessagesResponse> reportPrivateMessage(
        @Body CreatePrivateMessageReport createPrivateMessageReport
    );
    /**
     * Like the other subscribe endpoints, this one uses PUT with a body, and the updated community
     * returns as CommunityResponse.
     */
    @PUT("community/subscribe")
    Call<CommunityResponse> subscribeCommunity(
        @Body SubscribeCommunity subscribeCommunity
    );
    /**
     * The query map holds only strings, so the caller must convert numeric filters, for example
     * turning page 3 into "3" before the call.
     */
    @GET("community/list")
    Call<ListCommunitiesResponse> listCommunities(
        @QueryMap Map<String, String> params
    );
    @POST("comment")
    Call<CommentResponse> createComment(
        @Body CreateComment createComment
    );
    @POST("community/block")
    Call<BlockCommunityResponse> blockCommunity(
        @Body BlockCommunity blockCommunity
    );
    @POST("comment/distinguish")
    Call<CommentResponse> distinguishComment(
        @Body DistinguishComment distinguishComment
    );
    @Multipart
    @POST("upload/community_image")
    Call<UploadImageResponse> uploadCommunityImage(
        @Part MultipartBody.Part file
    );
    @POST("community/mod")
    Call<AddModToCommunityResponse> addModToCommunity(
        @Body AddModToCommunity addModToCommunity
    );
    /**
     * This method takes no arguments and sends a PUT without a body. The account affected is
     * identified only by what the client itself attaches to its requests.
     */
    @PUT("user/mark_all_notifications_read")
    Call<NotificationsMarkAllReadResponse> markAllNotificationsRead();
    @GET("user/notifications")
    Call<NotificationsResponse> listNotifications(
        @QueryMap Map<String, String> params
    );
    /**
     * This is a bare GET with no parameters. Its payload is declared as Response<String> instead
     * of a model type, so no domain object is decoded from it.
     */
    @GET("user/validate_auth")
    Call<Response<String>> validateAuth();
    /**
     * Ends the session of the token the request carries; the raw response is returned.
     */
    @POST("user/logout")
    Call<Response<String>> logout();
    @POST("comment/mark_as_read")
    Call<CommentReplyResponse> markCommentReplyAsRead(
        @Body MarkCommentReplyAsRead markCommentReplyAsRead
    );
    @GET("post")
    Call<GetPostResponse> getPost(
        @QueryMap Map<String, String> params
    );
    @POST("comment/lock")
    Call<CommentResponse> lockComment(
        @Body LockComment lockComment
    );
    @GET("post/list")
    Call<GetPostsResponse> listPosts(
        @QueryMap Map<String, String> params
    );
    @GET("user/mentions")
    Call<GetRepliesResponse> getMentions(
        @QueryMap Map<String, String> params
    );
    @PUT("post/save")
    Call<PostResponse> savePost(
        @Body SavePost savePost
    );
    /**
     * hidePost declares Response<String> instead of a post model, so a successful hide returns no
     * decoded post.
     */
    @POST("post/hide")
    Call<Response<String>> hidePost(
        @Body HidePost hidePost
    );
    @GET("search")
    Call<SearchResponse> search(
        @QueryMap Map<String, String> params
    );
    @GET("feed/list")
    Call<GetFeedsResponse> listFeeds(
        @QueryMap Map<String, String> params
    );
    /**
     * The DeleteAccount body is sent by POST, and, as with logout, the result is declared as
     * Response<String>, so no model object describes the outcome.
     */
    @POST("user/delete_account")
    Call<Response<String>> deleteAccount(
        @Body DeleteAccount deleteAccount
    );
    @PUT("comment/report/resolve")
    Call<ResolveCommentReportResponse> resolveCommentReport(
        @Body ResolveCommentReport resolveCommentReport
    );
    /**
     * Creating a message is a POST of the CreatePrivateMessage body, and the new message returns
     * as PrivateMessageResponse.
     */
    @POST("private_message")
    Call<PrivateMessageResponse> createPrivateMessage(
        @Body CreatePrivateMessage createPrivateMessage
    );
    @POST("post/lock")
    Call<PostResponse> lockPost(
        @Body LockPost lockPost
    );
    @POST("post/mark_as_read")
    Call<PostResponse> markPostAsRead(
        @Body MarkPostAsRead markPostAsRead
    );
    /**
     * The reply is the single NotificationsItemView that was changed, not a list of notifications.
     */
    @PUT("user/notification_state")
    Call<NotificationsItemView> updateNotificationState(
        @Body EditNotificationState editNotificationState
    );
    @PUT("comment/subscribe")
    Call<CommentResponse> subscribeComment(
        @Body SubscribeComment subscribeComment
    );
    @GET("site")
    Call<GetSiteResponse> getSite(
        @QueryMap Map<String, String> params
    );
    @GET("user")
    Call<GetPersonDetailsResponse> getPersonDetails(
        @QueryMap Map<String, String> params
    );
    @GET("post/report/list")
    Call<ListPostReportsResponse> listPostReports(
        @QueryMap Map<String, String> params
    );
    @GET("federated_instances")
    Call<GetFederatedInstancesResponse> getFederatedInstances(
        @QueryMap Map<String, String> params
    );
    /**
     * The comment path serves three actions: GET reads one comment through the query map, PUT
     * edits one with EditComment, and POST in createComment creates one. Only the HTTP method
     * selects the action, so the annotations must stay paired with these methods.
     */
    @GET("comment")
    Call<CommentResponse> getComment(
        @QueryMap Map<String, String> params
    );
    @GET("comment/list")
    Call<GetCommentsResponse> getComments(
        @QueryMap Map<String, String> params
    );
    @PUT("comment")
    Call<CommentResponse> editComment(
        @Body EditComment editComment
    );
    @POST("community/follow")
    Call<CommunityResponse> followCommunity(
        @Body FollowCommunity followCommunity
    );
    @GET("private_message/conversation")
    Call<PrivateMessagesResponse> getPrivateMessageConversation(
        @QueryMap Map<String, String> params
    );
    @GET("private_message/list")
    Call<PrivateMessagesResponse> getPrivateMessages(
        @QueryMap Map<String, String> params
    );
    /**
     * A comment report is created by POST, and its resolution goes through the separate PUT route
     * comment/report/resolve.
     */
    @POST("comment/report")
    Call<CommentReportResponse> reportComment(
        @Body CreateCommentReport createCommentReport
    );
    @PUT("post/report/resolve")
    Call<ResolvePostReportResponse> resolvePostReport(
        @Body ResolvePostReport resolvePostReport
    );
    @POST("post/delete")
    Call<PostResponse> deletePost(
        @Body DeletePost deletePost
    );
    @POST("comment/delete")
    Call<CommentResponse> deleteComment(
        @Body DeleteComment deleteComment
    );
    @POST("post/like")
    Call<PostResponse> likePost(
        @Body CreatePostLike createPostLike
    );
    @GET("comment/report/list")
    Call<ListCommentReportsResponse> listCommentReports(
        @QueryMap Map<String, String> params
    );
    @GET("user/unread_count")
    Call<GetUnreadCountResponse> getUnreadCount(
        @QueryMap Map<String, String> params
    );
    /**
     * Credentials travel in the Login body of a POST, and the result is LoginResponse, the same
     * type that saveUserSettings decodes.
     */
    @POST("user/login")
    Call<LoginResponse> login(
        @Body Login login
    );
    @POST("post/remove")
    Call<PostResponse> removePost(
        @Body RemovePost removePost
    );
    @GET("user/replies")
    Call<GetRepliesResponse> getReplies(
        @QueryMap Map<String, String> params
    );
    @GET("community")
    Call<GetCommunityResponse> getCommunity(
        @QueryMap Map<String, String> params
    );
    /**
     * A vote is a POST of CreateCommentLike, and the updated comment returns as CommentResponse,
     * as likePost does for posts.
     */
    @POST("comment/like")
    Call<CommentResponse> likeComment(
        @Body CreateCommentLike createCommentLike
    );
    @PUT("post/subscribe")
    Call<PostResponse> subscribePost(
        @Body SubscribePost subscribePost
    );
    @POST("post/feature")
    Call<PostResponse> featurePost(
        @Body FeaturePost featurePost
    );
    @PUT("user/save_user_settings")
    Call<LoginResponse> saveUserSettings(
        @Body SaveUserSettings saveUserSettings
    );
    /**
     * This method takes no parameters, and the count comes back as NotificationsCountResponse.
     */
    @GET("user/notifications_count")
    Call<NotificationsCountResponse> getNotificationsCount();
    /**
     * user/mention differs from the user/mentions path used by getMentions in both path and
     * response type, so the two methods hit separate routes.
     */
    @GET("user/mention")
    Call<GetPersonMentionsResponse> getPersonMentions(
        @QueryMap Map<String, String> params
    );
    /**
     * PUT on post edits a post, and POST on the same path in createPost creates one, so again only
     * the HTTP method distinguishes them.
     */
    @PUT("post")
    Call<PostResponse> editPost(
        @Body EditPost editPost
    );
    @POST("post")
    Call<PostResponse> createPost(
        @Body CreatePost createPost
    );
    /**
     * uploadImage, uploadVideo and uploadFile all decode to UploadImageResponse, so callers read
     * the result the same way for every kind of media.
     */
    @Multipart
    @POST("upload/image")
    Call<UploadImageResponse> uploadImage(
        @Part MultipartBody.Part file
    );
    @Multipart
    @POST("upload/video")
    Call<UploadImageResponse> uploadVideo(
        @Part MultipartBody.Part file
    );
    @Multipart
    @POST("upload/file")
    Call<UploadImageResponse> uploadFile(
        @Part MultipartBody.Part file
    );
    /**
     * This method combines a caller-supplied address, an explicit Cookie header and the multipart
     * part. An absolute url bypasses the base URL, and a null cookie makes Retrofit leave the
     * header out. The Cookie value is sent exactly as passed, so the caller must format it, for
     * example as "name=value".
     */
    @Multipart
    @POST
    Call<UploadImageResponse> uploadImageWithCookie(
        @Url String url,
        @Header("Cookie") String authorization,
        @Part MultipartBody.Part file
    );

}
