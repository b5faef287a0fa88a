package app.network;

import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.DataListBean;
import com.raldeza.ballsaintscore.bean.ExponentBean;
import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.bean.InformationDetailBean;
import com.raldeza.ballsaintscore.bean.InformationListBean;
import com.raldeza.ballsaintscore.bean.InformationTypeBean;
import com.raldeza.ballsaintscore.bean.LiveBeen;
import com.raldeza.ballsaintscore.bean.MatchFilterBean;
import com.raldeza.ballsaintscore.bean.RecentListBean;
import com.raldeza.ballsaintscore.bean.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.l_2;
import p.o.d;

import r.g0;

import app.annotation.e;
import app.annotation.f;
import app.annotation.o_2;
import app.annotation.s_2;
import app.annotation.t_2;
import app.annotation.u_2;

public interface ApiService {
   @e
   @o_2("http://stats.example:82/match/f/result-match.api")
   Object getResultMatches(@u.h0.d HashMap<String, Object> fields, d<? super BaseBean<List<FootBallListBean.BallListContent>>> continuation);

   @e
   @o_2("http://stats.example:82/match/f/today-running.api")
   Object getRunningMatches(@u.h0.d HashMap<String, Object> fields, d<? super BaseBean<List<FootBallListBean.BallListContent>>> continuation);

   @e
   @o_2("http://stats.example:82/match/f/next-match.api")
   Object getNextMatches(@u.h0.d Map<String, String> fields, d<? super BaseBean<List<FootBallListBean.BallListContent>>> continuation);

   @e
   @o_2("http://stats.example:82/match/f/today-all.api")
   Object getTodayMatches(@u.h0.d HashMap<String, Object> fields, d<? super BaseBean<List<FootBallListBean.BallListContent>>> continuation);

   @f("http://stats.example:82/data/f/query/league-integral-ranking.api")
   Object getLeagueRanking(@t_2("leagueType") int leagueType, d<? super DataListBean> continuation);

   @f("http://stats.example:82/match-filter/f/match-filter.api")
   Object getMatchFilter(@u_2 HashMap<String, Object> query, d<? super BaseBean<MatchFilterBean>> continuation);

   @e
   @o_2("http://stats.example:82/match-detail/f/match-odds-detail.api")
   Object getMatchOdds(@u.h0.c("matchId") String matchId, @u.h0.c("index") int index, d<? super BaseBean<ExponentBean>> continuation);

   @e
   @o_2("http://stats.example:82/match-history/f/history-data.api")
   Object getHistoryData(@u.h0.c("matchId") String matchId, @u.h0.c("homeId") String homeId, @u.h0.c("awayId") String awayId, d<? super BaseBean<RecentListBean>> continuation);

   @e
   @o_2("http://stats.example:82/match-detail/f/technical-statistics.api")
   Object getTechnicalStatistics(@u.h0.c("matchId") int matchId, @u.h0.c("index") int index, @u.h0.c("dataTime") String dataTime, d<? super LiveBeen> continuation);

   @e
   @o_2("api/members/loginBySmsCode")
   Object loginBySmsCode(@u.h0.c("phone") String phone, @u.h0.c("code") String code, @u.h0.c("deviceId") String deviceId, @u.h0.c("source") String source, d<? super UserInfo> continuation);

   @e
   @o_2("api/members/sendSMSCode")
   Object sendSmsCode(@u.h0.c("phone") String phone, @u.h0.c("type") String type, d<? super UserInfo> continuation);

   @e
   @o_2("api/members/send_new_sms_code")
   Object sendNewSmsCode(@u.h0.c("phone") String phone, d<? super BaseBean<String>> continuation);

   @e
   @o_2("api/members/update_phone")
   Object updatePhone(@u.h0.c("userId") int userId, @u.h0.c("newPhone") String newPhone, @u.h0.c("verificationCode") String verificationCode, d<? super BaseBean<String>> continuation);

   @e
   @o_2("api/members/set_pwd")
   Object setPassword(@u.h0.c("uid") int uid, @u.h0.c("password") String password, d<? super BaseBean<l_2>> continuation);

   @e
   @o_2("api/members/update")
   Object updateMember(@u.h0.c("id") int id, @u.h0.c("nickName") String nickName, @u.h0.c("age") String age, @u.h0.c("gender") String gender, @u.h0.c("sign") String sign, @u.h0.c("img") String img, @u.h0.c("AuthToken") String authToken, @u.h0.c("AuthUserId") String authUserId, d<? super UserInfo> continuation);

   @e
   @o_2("api/members/update_pwd")
   Object updatePassword(@u.h0.c("uid") int uid, @u.h0.c("oldPassword") String oldPassword, @u.h0.c("newPassword") String newPassword, d<? super BaseBean<l_2>> continuation);

   @f("api/members/validPhone/{phone}")
   Object validatePhone(@s_2("phone") String phone, d<? super UserInfo> continuation);

   @e
   @o_2("api/members/registerMember")
   Object registerMember(@u.h0.c("phone") String phone, @u.h0.c("password") String password, @u.h0.c("code") String code, @u.h0.c("source") String source, d<? super UserInfo> continuation);

   @e
   @o_2("api/members/loginByPassword")
   Object loginByPassword(@u.h0.c("phone") String phone, @u.h0.c("password") String password, @u.h0.c("deviceId") String deviceId, d<? super UserInfo> continuation);

   @e
   @o_2("api/members/updatePasswordByPhone")
   Object resetPasswordByPhone(@u.h0.c("phone") String phone, @u.h0.c("password") String password, @u.h0.c("code") String code, d<? super UserInfo> continuation);

   @e
   @o_2("api/members/logout")
   Object logout(@u.h0.c("id") int id, d<? super BaseBean<l_2>> continuation);

   @f("api/articles/getByCatsgoryId")
   Object getArticleList(@u_2 HashMap<String, Object> query, d<? super InformationListBean> continuation);

   @f("api/articleCategorys/getByType")
   Object getArticleTypes(@t_2("type") String type, d<? super InformationTypeBean> continuation);

   @e
   @o_2("api/articles/articleDetail")
   Object getArticleDetail(@u.h0.c("id") long id, @u.h0.c("memberId") String memberId, @u.h0.c("deviceId") String deviceId, d<? super InformationDetailBean> continuation);

   @o_2("api/feedback/add")
   Object submitFeedback(@u.h0.a g0 body, d<? super BaseBean<l_2>> continuation);
}
