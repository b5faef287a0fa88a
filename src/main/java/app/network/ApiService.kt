/*
 * Declares the Retrofit suspend endpoints the app calls, from which Retrofit builds an
 * implementation. They cover match lists, league tables, the match filter, odds, history and live
 * data, member account actions, articles and feedback. Each call sends one request and returns the
 * parsed body, or throws on a network error or a non-2xx response. Statistics endpoints carry
 * absolute URLs, which Retrofit uses as given in place of the base URL, while the member, article
 * and feedback paths are relative and resolve against it. Methods marked FormUrlEncoded send their
 * Field and FieldMap values as a form body.
 */
package app.network

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.bean.DataListBean
import com.raldeza.ballsaintscore.bean.ExponentBean
import com.raldeza.ballsaintscore.bean.FootBallListBean
import com.raldeza.ballsaintscore.bean.InformationDetailBean
import com.raldeza.ballsaintscore.bean.InformationListBean
import com.raldeza.ballsaintscore.bean.InformationTypeBean
import com.raldeza.ballsaintscore.bean.LiveBeen
import com.raldeza.ballsaintscore.bean.MatchFilterBean
import com.raldeza.ballsaintscore.bean.RecentListBean
import com.raldeza.ballsaintscore.bean.UserInfo
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
   /**
    * The four match list calls take the same kind of field map and differ only in path. Each map
    * entry becomes one form field.
    */
   @FormUrlEncoded
   @POST("http://stats.example:82/match/f/result-match.api")
   suspend fun getResultMatches(@FieldMap fields: HashMap<String, Any>): BaseBean<List<FootBallListBean.BallListContent>>

   @FormUrlEncoded
   @POST("http://stats.example:82/match/f/today-running.api")
   suspend fun getRunningMatches(@FieldMap fields: HashMap<String, Any>): BaseBean<List<FootBallListBean.BallListContent>>

   @FormUrlEncoded
   @POST("http://stats.example:82/match/f/next-match.api")
   suspend fun getNextMatches(@FieldMap fields: HashMap<String, Any>): BaseBean<List<FootBallListBean.BallListContent>>

   @FormUrlEncoded
   @POST("http://stats.example:82/match/f/today-all.api")
   suspend fun getTodayMatches(@FieldMap fields: HashMap<String, Any>): BaseBean<List<FootBallListBean.BallListContent>>

   /**
    * leagueType is sent as a query parameter. The result is the bean itself, not wrapped in
    * BaseBean, and DataListFragment reads its code and data directly.
    */
   @GET("http://stats.example:82/data/f/query/league-integral-ranking.api")
   suspend fun getLeagueRanking(@Query("leagueType") leagueType: Int): DataListBean

   /**
    * Each map entry becomes one query parameter on the GET, so there is no form body here.
    */
   @GET("http://stats.example:82/match-filter/f/match-filter.api")
   suspend fun getMatchFilter(@QueryMap query: HashMap<String, Any>): BaseBean<MatchFilterBean>

   /**
    * The odds page to fetch is chosen by index, which is sent as a form field beside matchId.
    */
   @FormUrlEncoded
   @POST("http://stats.example:82/match-detail/f/match-odds-detail.api")
   suspend fun getMatchOdds(@Field("matchId") matchId: String, @Field("index") index: Int): BaseBean<ExponentBean>

   @FormUrlEncoded
   @POST("http://stats.example:82/match-history/f/history-data.api")
   suspend fun getHistoryData(@Field("matchId") matchId: String, @Field("homeId") homeId: String, @Field("awayId") awayId: String): BaseBean<RecentListBean>

   /**
    * Retrofit leaves out a Field whose value is null, so a null dataTime sends only matchId and
    * index.
    */
   @FormUrlEncoded
   @POST("http://stats.example:82/match-detail/f/technical-statistics.api")
   suspend fun getLiveData(@Field("matchId") matchId: Int, @Field("index") index: Int, @Field("dataTime") dataTime: String?): LiveBeen

   /**
    * A null deviceId is left out of the form rather than sent empty.
    */
   @FormUrlEncoded
   @POST("api/members/loginBySmsCode")
   suspend fun loginBySmsCode(@Field("phone") phone: String, @Field("code") code: String, @Field("deviceId") deviceId: String?, @Field("source") source: String): UserInfo

   @FormUrlEncoded
   @POST("api/members/sendSMSCode")
   suspend fun sendSms(@Field("phone") phone: String, @Field("type") type: String): UserInfo

   @FormUrlEncoded
   @POST("api/members/send_new_sms_code")
   suspend fun sendSmsCode(@Field("phone") phone: String): BaseBean<String>

   @FormUrlEncoded
   @POST("api/members/update_phone")
   suspend fun updatePhone(@Field("userId") userId: Int, @Field("newPhone") newPhone: String, @Field("verificationCode") verificationCode: String): BaseBean<String>

   @FormUrlEncoded
   @POST("api/members/set_pwd")
   suspend fun setPwd(@Field("uid") uid: Int, @Field("password") password: String): BaseBean<Unit>

   /**
    * Every field except id is nullable, and each null one is omitted, so only the non-null values
    * reach the form body.
    */
   @FormUrlEncoded
   @POST("api/members/update")
   suspend fun updateUserInfo(@Field("id") id: Int, @Field("nickName") nickName: String?, @Field("age") age: String?, @Field("gender") gender: String?, @Field("sign") sign: String?, @Field("img") img: String?, @Field("AuthToken") authToken: String?, @Field("AuthUserId") authUserId: String?): UserInfo

   @FormUrlEncoded
   @POST("api/members/update_pwd")
   suspend fun updatePassword(@Field("uid") uid: Int, @Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String): BaseBean<Unit>

   /**
    * The phone is put into the path, and Path encodes it by default, so reserved characters are
    * percent-escaped.
    */
   @GET("api/members/validPhone/{phone}")
   suspend fun validatePhone(@Path("phone") phone: String): UserInfo

   @FormUrlEncoded
   @POST("api/members/registerMember")
   suspend fun register(@Field("phone") phone: String, @Field("password") password: String, @Field("code") code: String, @Field("source") source: String): UserInfo

   @FormUrlEncoded
   @POST("api/members/loginByPassword")
   suspend fun loginByPassword(@Field("phone") phone: String, @Field("password") password: String, @Field("deviceId") deviceId: String?): UserInfo

   @FormUrlEncoded
   @POST("api/members/updatePasswordByPhone")
   suspend fun updatePasswordByPhone(@Field("phone") phone: String, @Field("password") password: String, @Field("code") code: String): UserInfo

   @FormUrlEncoded
   @POST("api/members/logout")
   suspend fun logOut(@Field("id") id: Int): BaseBean<Unit>

   /**
    * The query map becomes query parameters, and the response is parsed straight into
    * InformationListBean.
    */
   @GET("api/articles/getByCatsgoryId")
   suspend fun getArticleList(@QueryMap query: HashMap<String, Any>): InformationListBean

   @GET("api/articleCategorys/getByType")
   suspend fun getArticleTypes(@Query("type") type: String?): InformationTypeBean

   @FormUrlEncoded
   @POST("api/articles/articleDetail")
   suspend fun getInformationDetail(@Field("id") id: Long, @Field("memberId") memberId: String?, @Field("deviceId") deviceId: String?): InformationDetailBean

   /**
    * Without FormUrlEncoded, the RequestBody is sent as the raw body with its own content type, so
    * the caller builds the whole payload.
    */
   @POST("api/feedback/add")
   suspend fun submitFeedback(@Body body: RequestBody): BaseBean<Unit>
}
