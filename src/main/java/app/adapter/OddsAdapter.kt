package app.adapter

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.FootBallListBean

//赔率adapter
class OddsAdapter:BallListAdapter2() {
    /**
     * The adapter always reports exactly one row, whatever data it holds.
     */
    override fun getItemCount(): Int {
        return 1
    }

    private val colorUp = "#00D04C"
    private val colorDown = "#F14545"
    private val colorNeutral = "#FF838383"
    /**
     * The base class binds the row first, then several of its fields are blanked or hidden so they
     * do not show on this row.
     */
    override fun resetViews(helper: BaseViewHolder, item: Any) {
        val content = item as FootBallListBean.BallListContent
        super.convert(helper, content)
        val holder = helper as BallViewHolder

        holder.tv_ball_count.text = ""
        holder.tv_ball_vs_space.visibility = View.VISIBLE
        holder.tv_sbcbf.text = ""
        holder.tv_minute.visibility = View.GONE
        holder.tv_zkdqs.visibility = View.GONE
        helper.getView<ImageView>(R.id.iv_zkdqs).visibility = View.GONE
        holder.view.visibility = View.GONE
        holder.tv_ball_time.text = ""
    }

    /**
     * This is a partial rebind driven by the payload. "odds" refreshes both the asia and bs
     * groups, while "asia" and "bs" refresh one group each. Only the first payload is read: an
     * empty list throws, and any other string changes nothing.
     */
    override fun updateOdds(helper: BaseViewHolder, item: Any, payloads: MutableList<Any>) {
        val content = item as FootBallListBean.BallListContent
        val holder = helper as BallViewHolder
        when (payloads[0] as String) {
            "odds" -> {
                holder.tv_ypjspl.text = content.asiaHomeEndOdds
                // The asia tie value may carry HTML markup. A null or empty value clears the text.
                if (!TextUtils.isEmpty(content.asiaTieEndOdds))
                    holder.tv_ypjspk.text = Html.fromHtml(content.asiaTieEndOdds)
                else
                    holder.tv_ypjspk.text = ""
                // This runs after the tie text is set, so the closed marker replaces it. INVISIBLE
                // rather than GONE keeps the space the odds views take in the layout.
                if (content.asiaPankouState == "1") {//封盘状态
                    holder.tv_ypjspk.text = "封"
                    holder.tv_ypjspl.visibility = View.INVISIBLE
                    holder.tv_ypkdpl.visibility = View.INVISIBLE
                } else {
                    holder.tv_ypjspl.visibility = View.VISIBLE
                    holder.tv_ypkdpl.visibility = View.VISIBLE
                }
                // The away odds text is still updated while the view is hidden, so it is current
                // when the line reopens.
                holder.tv_ypkdpl.text = content.asiaAwayEndOdds
                // -1 paints colorUp, 1 paints colorDown and 0 paints neutral. Each of these is
                // then replaced with content.DEFAULT, so a later bind does not apply the same
                // state again. Any other value paints neutral and is left unchanged.
                if (content.asiaHomeState == -1) {
                    holder.tv_ypjspl.setTextColor(Color.parseColor(colorUp))
                    content.asiaHomeState = content.DEFAULT
                } else if (content.asiaHomeState == 0) {
                    holder.tv_ypjspl.setTextColor(Color.parseColor(colorNeutral))
                    content.asiaHomeState = content.DEFAULT
                } else if (content.asiaHomeState == 1) {
                    holder.tv_ypjspl.setTextColor(Color.parseColor(colorDown))
                    content.asiaHomeState = content.DEFAULT
                } else {
                    holder.tv_ypjspl.setTextColor(Color.parseColor(colorNeutral))
                }

                // The away state follows the same colouring and reset rule.
                if (content.asiaAwayState == -1) {
                    holder.tv_ypkdpl.setTextColor(Color.parseColor(colorUp))
                    content.asiaAwayState = content.DEFAULT
                } else if (content.asiaAwayState == 0) {
                    holder.tv_ypkdpl.setTextColor(Color.parseColor(colorNeutral))
                    content.asiaAwayState = content.DEFAULT
                } else if (content.asiaAwayState == 1) {
                    holder.tv_ypkdpl.setTextColor(Color.parseColor(colorDown))
                    content.asiaAwayState = content.DEFAULT
                } else {
                    holder.tv_ypkdpl.setTextColor(Color.parseColor(colorNeutral))
                }
                holder.tv_dqpl.text = content.bsHomeEndOdds
                holder.tv_dxpjspxqpl.text = content.bsAwayEndOdds
                // This is set here and again in the open branch below; in the closed branch the
                // closed marker replaces it. Unlike the asia tie value, it is set as plain text.
                holder.tv_dxpjspk.text = content.bsDishTieOdds

                if (content.bsPankouState == "1") {//封盘状态
                    holder.tv_dxpjspk.text = "封"
                    holder.tv_dqpl.visibility = View.INVISIBLE
                    holder.tv_dxpjspxqpl.visibility = View.INVISIBLE
                } else {
                    holder.tv_dxpjspk.text = content.bsDishTieOdds
                    holder.tv_dqpl.visibility = View.VISIBLE
                    holder.tv_dxpjspxqpl.visibility = View.VISIBLE
                }

                // The bs states follow the same -1/0/1 colouring and reset as the asia ones.
                if (content.bsHomeState == -1) {
                    holder.tv_dqpl.setTextColor(Color.parseColor(colorUp))
                    content.bsHomeState = content.DEFAULT
                } else if (content.bsHomeState == 0) {
                    holder.tv_dqpl.setTextColor(Color.parseColor(colorNeutral))
                    content.bsHomeState = content.DEFAULT
                } else if (content.bsHomeState == 1) {
                    holder.tv_dqpl.setTextColor(Color.parseColor(colorDown))
                    content.bsHomeState = content.DEFAULT
                } else {
                    holder.tv_dqpl.setTextColor(Color.parseColor(colorNeutral))
                }

                if (content.bsAwayState == -1) {
                    holder.tv_dxpjspxqpl.setTextColor(Color.parseColor(colorUp))
                    content.bsAwayState = content.DEFAULT
                } else if (content.bsAwayState == 0) {
                    holder.tv_dxpjspxqpl.setTextColor(Color.parseColor(colorNeutral))
                    content.bsAwayState = content.DEFAULT
                } else if (content.bsAwayState == 1) {
                    holder.tv_dxpjspxqpl.setTextColor(Color.parseColor(colorDown))
                    content.bsAwayState = content.DEFAULT
                } else {
                    holder.tv_dxpjspxqpl.setTextColor(Color.parseColor(colorNeutral))
                }
            }
            "asia" -> {
                // These are the same steps as the asia half of "odds". Here the away text is set
                // before the closed check, which gives the same result.
                holder.tv_ypjspl.text = content.asiaHomeEndOdds
                holder.tv_ypkdpl.text = content.asiaAwayEndOdds
                if (!TextUtils.isEmpty(content.asiaTieEndOdds))
                    holder.tv_ypjspk.text = Html.fromHtml(content.asiaTieEndOdds)
                else
                    holder.tv_ypjspk.text = ""
                if (content.asiaPankouState == "1") {//封盘状态
                    holder.tv_ypjspk.text = "封"
                    holder.tv_ypjspl.visibility = View.INVISIBLE
                    holder.tv_ypkdpl.visibility = View.INVISIBLE
                } else {
                    holder.tv_ypjspl.visibility = View.VISIBLE
                    holder.tv_ypkdpl.visibility = View.VISIBLE
                }

                if (content.asiaHomeState == -1) {
                    holder.tv_ypjspl.setTextColor(Color.parseColor(colorUp))
                    content.asiaHomeState = content.DEFAULT
                } else if (content.asiaHomeState == 0) {
                    holder.tv_ypjspl.setTextColor(Color.parseColor(colorNeutral))
                    content.asiaHomeState = content.DEFAULT
                } else if (content.asiaHomeState == 1) {
                    holder.tv_ypjspl.setTextColor(Color.parseColor(colorDown))
                    content.asiaHomeState = content.DEFAULT
                } else {
                    holder.tv_ypjspl.setTextColor(Color.parseColor(colorNeutral))
                }

                if (content.asiaAwayState == -1) {
                    holder.tv_ypkdpl.setTextColor(Color.parseColor(colorUp))
                    content.asiaAwayState = content.DEFAULT
                } else if (content.asiaAwayState == 0) {
                    holder.tv_ypkdpl.setTextColor(Color.parseColor(colorNeutral))
                    content.asiaAwayState = content.DEFAULT
                } else if (content.asiaAwayState == 1) {
                    holder.tv_ypkdpl.setTextColor(Color.parseColor(colorDown))
                    content.asiaAwayState = content.DEFAULT
                } else {
                    holder.tv_ypkdpl.setTextColor(Color.parseColor(colorNeutral))
                }
            }
            "bs" -> {
                // These are the same steps as the bs half of "odds".
                holder.tv_dqpl.text = content.bsHomeEndOdds
                holder.tv_dxpjspxqpl.text = content.bsAwayEndOdds
                holder.tv_dxpjspk.text = content.bsDishTieOdds
                if (content.bsPankouState == "1") {//封盘状态
                    holder.tv_dxpjspk.text = "封"
                    holder.tv_dqpl.visibility = View.INVISIBLE
                    holder.tv_dxpjspxqpl.visibility = View.INVISIBLE
                } else {
                    holder.tv_dxpjspk.text = content.bsDishTieOdds
                    holder.tv_dqpl.visibility = View.VISIBLE
                    holder.tv_dxpjspxqpl.visibility = View.VISIBLE
                }

                if (content.bsHomeState == -1) {
                    holder.tv_dqpl.setTextColor(Color.parseColor(colorUp))
                    content.bsHomeState = content.DEFAULT
                } else if (content.bsHomeState == 0) {
                    holder.tv_dqpl.setTextColor(Color.parseColor(colorNeutral))
                    content.bsHomeState = content.DEFAULT
                } else if (content.bsHomeState == 1) {
                    holder.tv_dqpl.setTextColor(Color.parseColor(colorDown))
                    content.bsHomeState = content.DEFAULT
                } else {
                    holder.tv_dqpl.setTextColor(Color.parseColor(colorNeutral))
                }

                if (content.bsAwayState == -1) {
                    holder.tv_dxpjspxqpl.setTextColor(Color.parseColor(colorUp))
                    content.bsAwayState = content.DEFAULT
                } else if (content.bsAwayState == 0) {
                    holder.tv_dxpjspxqpl.setTextColor(Color.parseColor(colorNeutral))
                    content.bsAwayState = content.DEFAULT
                } else if (content.bsAwayState == 1) {
                    holder.tv_dxpjspxqpl.setTextColor(Color.parseColor(colorDown))
                    content.bsAwayState = content.DEFAULT
                } else {
                    holder.tv_dxpjspxqpl.setTextColor(Color.parseColor(colorNeutral))
                }
            }
        }
    }


}
