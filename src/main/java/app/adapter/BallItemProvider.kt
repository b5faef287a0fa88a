/*
 * Binds one match row of a football score list. onCreateViewHolder inflates item_ball_list into a
 * BallViewHolder, which looks up its child views once, and convert then copies a
 * FootBallListBean.BallListContent into those views. Recycled rows keep their old state. For that
 * reason convert sets visibility on both branches of each condition and refills the text of every
 * view it leaves visible. The class is abstract, so it is used only through subclasses.
 */
package app.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.FootBallListBean
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds no state of its own. All per-row state lives in the BallViewHolder it creates.
 */
abstract class BallItemProvider() : BaseItemProvider<FootBallListBean.BallListContent>() {

    /**
     * Runs on every bind of a row, whether the row is new or recycled. matchTime must not be null,
     * or the !! below throws.
     */
    override fun convert(holder: BaseViewHolder, item: FootBallListBean.BallListContent) {
        // This cast only holds because onCreateViewHolder always builds a BallViewHolder, so the two
        // must change together.
        val ballViewHolder = holder as BallViewHolder

        // 设置基本信息
        ballViewHolder.eventName.text = item.matchEventNameZh

        // 设置颜色
        if (!TextUtils.isEmpty(item.matchColour)) {
            // 设置颜色
            ballViewHolder.eventName.setTextColor(Color.parseColor(item.matchColour))
            // This cast needs the view_1 background in item_ball_list to be a GradientDrawable. A
            // malformed matchColour makes Color.parseColor throw. When matchColour is empty, the
            // row goes back to the layout's colours.
            val background: GradientDrawable = ballViewHolder.colorBar.background.mutate() as GradientDrawable
            // mutate() above gives this row its own drawable state. Setting the colour here
            // therefore does not recolour other rows that share the layout's background.
            background.setColor(Color.parseColor(item.matchColour))
        } else {
            // A null or empty matchColour falls back to grey text and the default league colour.
            // This resets whatever a previous item set on this recycled row.
            ballViewHolder.eventName.setTextColor(ContextCompat.getColor(context, R.color.score_text_grey))
            (ballViewHolder.colorBar.background.mutate() as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.score_league_default))
        }

        // 设置比赛时间
        val matchTime = item.matchTime!! * 1000
        // matchTime is multiplied by 1000 above, so the value is read as seconds and handed to
        // Date as milliseconds: 1000 becomes 1000000. HH:mm gives a 24-hour time such as 21:05 in
        // the device's default time zone.
        ballViewHolder.startTime.text = try {
            SimpleDateFormat("HH:mm").format(Date(matchTime))
        } catch (e: Exception) {
            // On failure the start time is left blank rather than keeping a stale value.
            e.printStackTrace()
            ""
        }

        // 设置比赛队伍
        ballViewHolder.homeTeam.text = if (!item.homeNameZh.isNullOrEmpty()) {
            // A name longer than five characters keeps its first five and gets an ellipsis: a
            // seven-character name shows as five characters plus "...". A null or empty name shows
            // nothing.
            if (item.homeNameZh.length > 5) {
                item.homeNameZh.substring(0, 5) + "..."
            } else {
                item.homeNameZh
            }
        } else ""
        // Uses the same five-character cut as the home name.
        ballViewHolder.awayTeam.text = if (!item.awayNameZh.isNullOrEmpty()) {
            if (item.awayNameZh.length > 5) {
                item.awayNameZh.substring(0, 5) + "..."
            } else {
                item.awayNameZh
            }
        } else ""

        // The score is built straight from the item: homeScore 2 and awayScore 1 give 2-1.
        ballViewHolder.score.text = "${item.homeScore}-${item.awayScore}"

        // 设置平局赔率
        ballViewHolder.tieOdds.text = if (!TextUtils.isEmpty(item.tieDishOdds)) Html.fromHtml(item.tieDishOdds) else ""

        // 半场比分
        if (item.matchStatus == 1) {
            // When matchStatus is 1, the half score is hidden with INVISIBLE rather than GONE. It
            // keeps its space, so the row layout does not shift.
            ballViewHolder.halfScore.visibility = View.INVISIBLE
        } else {
            ballViewHolder.halfScore.visibility = View.VISIBLE
            // If either half score is empty the text is cleared, so a recycled row never shows
            // the previous match's half score.
            if (!TextUtils.isEmpty(item.halfHomeSoce) && !TextUtils.isEmpty(item.halfAwaySoce)) {
                ballViewHolder.halfScore.text = "(${item.halfHomeSoce}-${item.halfAwaySoce})"
            } else {
                ballViewHolder.halfScore.text = ""
            }
        }

        // 进球数赔率
        ballViewHolder.bsHomeOdds.text = item.bsHomeEndOdds
        ballViewHolder.bsAwayOdds.text = item.bsAwayEndOdds
        // When bsPankouState is "1", 封 takes the place of the line and the over and under odds are
        // hidden. Their text is still set above, so it shows again once the state changes.
        if (item.bsPankouState == "1"){
            ballViewHolder.bsDishOdds.text = "封"
            ballViewHolder.bsHomeOdds.visibility = View.INVISIBLE
            ballViewHolder.bsAwayOdds.visibility = View.INVISIBLE
        } else {
            ballViewHolder.bsDishOdds.text = item.bsDishTieOdds
            ballViewHolder.bsHomeOdds.visibility = View.VISIBLE
            ballViewHolder.bsAwayOdds.visibility = View.VISIBLE
        }

        // 亚盘赔率
        ballViewHolder.asiaAwayOdds.text = item.asiaAwayEndOdds
        // Html.fromHtml lets the line text carry markup. When asiaPankouState is "1", the branch
        // below overwrites it with 封.
        ballViewHolder.asiaTieOdds.text = if (!TextUtils.isEmpty(item.asiaTieEndOdds))  Html.fromHtml(item.asiaTieEndOdds) else ""
        if (item.asiaPankouState == "1"){
            ballViewHolder.asiaTieOdds.text = "封"
            ballViewHolder.asiaHomeOdds.visibility = View.INVISIBLE
            ballViewHolder.asiaAwayOdds.visibility = View.INVISIBLE
        } else {
            ballViewHolder.asiaHomeOdds.visibility = View.VISIBLE
            ballViewHolder.asiaAwayOdds.visibility = View.VISIBLE
        }
        // The home odds text is set whatever the state; only its visibility depends on
        // asiaPankouState.
        ballViewHolder.asiaHomeOdds.text = item.asiaHomeEndOdds

        // 角球
        ballViewHolder.cornerCount.text = "${item.cornerHomeCount}-${item.cornerAwayCount}"

        // 特殊标记
        if (!item.remarks.isNullOrEmpty()){
            // Remarks from the item take priority. Status 5 shows 加时中 only when remarks are null
            // or empty.
            ballViewHolder.remark.visibility = View.VISIBLE
            ballViewHolder.remark.text = item.remarks
        } else  {
            // 加时中
            if (item.matchStatus == 5) {
                ballViewHolder.remark.visibility = View.VISIBLE
                ballViewHolder.remark.text = "加时中"
            } else {
                // GONE rather than INVISIBLE, so the row gives up the remark's space when there is
                // nothing to show.
                ballViewHolder.remark.visibility = View.GONE
            }
        }

        // bsTieOdds is filled in whatever bsPankouState is.
        ballViewHolder.bsTieOdds.text = item.bsTieEndOdds

        // 设置黄牌
        if (item.yellowHomeCount >0){
            // A card counter is GONE when its count is 0 or less, so it takes no space. A count of
            // 2 shows the text 2.
            ballViewHolder.yellowLeft.visibility = View.VISIBLE
            ballViewHolder.yellowLeft.text = item.yellowHomeCount.toString()
        } else {
            ballViewHolder.yellowLeft.visibility = View.GONE
        }

        // 设置红牌
        if (item.redHomeCount >0){
            ballViewHolder.redLeft.visibility = View.VISIBLE
            ballViewHolder.redLeft.text = item.redHomeCount.toString()
        } else {
            ballViewHolder.redLeft.visibility = View.GONE
        }

        // 设置客队黄牌
        if (item.yellowAwayCount >0){
            // Away counters follow the same rule as the home ones.
            ballViewHolder.yellowRight.visibility = View.VISIBLE
            ballViewHolder.yellowRight.text = item.yellowAwayCount.toString()
        } else {
            ballViewHolder.yellowRight.visibility = View.GONE
        }

        // 设置客队红牌
        if (item.redAwayCount >0){
            ballViewHolder.redRight.visibility = View.VISIBLE
            ballViewHolder.redRight.text = item.redAwayCount.toString()
        } else {
            ballViewHolder.redRight.visibility = View.GONE
        }

    }

    /**
     * Must name the same layout that onCreateViewHolder inflates.
     */
    override val layoutId: Int get() = R.layout.item_ball_list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Returns a BallViewHolder rather than a plain BaseViewHolder, and the cast at the top of
        // convert depends on that.
        return BallViewHolder(parent.getItemView(R.layout.item_ball_list))
    }

    /**
     * Looks each child view up once, when the row is created, so convert does no findViewById on
     * each bind.
     */
    class BallViewHolder(view: View) : BaseViewHolder(view) {
        @JvmField val ballIcon: ImageView = view.findViewById(R.id.iv_ball)                     // 足球图标
        @JvmField val minute: TextView = view.findViewById(R.id.tv_minute)                      // 比赛分钟数
        val eventName: TextView = view.findViewById(R.id.tv_ssmc)                     // 赛事名称
        @JvmField val ballTime: TextView = view.findViewById(R.id.tv_ball_time)                 // 比赛时间
        val colorBar: View = view.findViewById(R.id.view_1)                           // 颜色条
        val homeTeam: TextView = view.findViewById(R.id.tv_team_left)                 // 主队名称
        val awayTeam: TextView = view.findViewById(R.id.tv_team_right)                // 客队名称
        val score: TextView = view.findViewById(R.id.tv_ball_count)                   // 比分
        val scoreSpacer: TextView = view.findViewById(R.id.tv_ball_count_vs_space)    // 比分间隔
        val tieOdds: TextView = view.findViewById(R.id.tv_ypcppk)                     // 平局赔率
        val halfScore: TextView = view.findViewById(R.id.tv_sbcbf)                    // 半场比分
        val remark: TextView = view.findViewById(R.id.tv_remark)                      // 备注
        val startTime: TextView = view.findViewById(R.id.tv_start_time)               // 开始时间
        val bsTieOdds: TextView = view.findViewById(R.id.tv_dxpcppk)                  // 大小盘口赔率
        val bsHomeOdds: TextView = view.findViewById(R.id.tv_dqpl)                    // 大球赔率
        val bsAwayOdds: TextView = view.findViewById(R.id.tv_dxpjspxqpl)              // 小球赔率
        val bsDishOdds: TextView = view.findViewById(R.id.tv_dxpjspk)                 // 大小球盘口
        val asiaAwayOdds: TextView = view.findViewById(R.id.tv_ypkdpl)                // 亚盘客队赔率
        val asiaTieOdds: TextView = view.findViewById(R.id.tv_ypjspk)                 // 亚盘平局赔率
        val asiaHomeOdds: TextView = view.findViewById(R.id.tv_ypjspl)                // 亚盘主队赔率
        val cornerCount: TextView = view.findViewById(R.id.tv_zkdqs)                  // 角球数
        val yellowLeft: TextView = view.findViewById(R.id.tv_yellow_count_left)       // 主队黄牌
        val redLeft: TextView = view.findViewById(R.id.tv_red_count_left)             // 主队红牌
        val yellowRight: TextView = view.findViewById(R.id.tv_yellow_count_right)     // 客队黄牌
        val redRight: TextView = view.findViewById(R.id.tv_red_count_right)           // 客队红牌
    }
}
