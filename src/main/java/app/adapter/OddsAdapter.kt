/*
 * Binds list rows of view type 1 for football match items, showing two groups of odds, the asia
 * and bs columns, instead of live score data. The full convert lets BallItemProvider fill the
 * shared row first, then blanks or hides the score, time and live-match views. The payload convert
 * handles partial refreshes: the first payload string picks which odds columns to redraw. Each
 * redraw paints the odds text from the item's state fields and writes item.DEFAULT back into any
 * state it used, so both the view and the item change.
 */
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
class OddsAdapter:BallItemProvider() {
    /**
     * Rows of this provider have view type 1.
     */
    override val itemViewType: Int get() {
        return 1
    }

    /**
     * Colors are kept as strings and parsed with Color.parseColor on every bind. colorNeutral uses
     * the #AARRGGBB form, with FF as full alpha; the other two use #RRGGBB.
     */
    private val colorUp = "#00D04C"
    private val colorDown = "#F14545"
    private val colorNeutral = "#FF838383"
    /**
     * Full bind, used when a row is first shown or rebound without a payload. The cast on the next
     * line needs the holder to be a BallViewHolder, or it throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: FootBallListBean.BallListContent) {
        super.convert(helper, item)
        val holder = helper as BallViewHolder

        // These resets run after super.convert, so the blank text and hidden views win over
        // anything the base bind wrote. Recycled rows therefore never keep score or time data from
        // a different item.
        holder.score.text = ""
        holder.scoreSpacer.visibility = View.VISIBLE
        holder.halfScore.text = ""
        holder.minute.visibility = View.GONE
        holder.cornerCount.visibility = View.GONE
        helper.getView<ImageView>(R.id.iv_zkdqs).visibility = View.GONE
        holder.colorBar.visibility = View.GONE
        holder.ballTime.text = ""
    }

    /**
     * Partial bind. Only payloads[0] is read, and it must be a String. An empty list throws
     * IndexOutOfBoundsException, and a non-String throws ClassCastException. A key other than
     * "odds", "asia" or "bs" matches no branch, so nothing is redrawn.
     */
    override fun convert(helper: BaseViewHolder, item: FootBallListBean.BallListContent, payloads: List<Any>) {
        val holder = helper as BallViewHolder
        when (payloads[0] as String) {
            "odds" -> {
                holder.asiaHomeOdds.text = item.asiaHomeEndOdds
                // Null or empty tie odds give blank text. Any other value goes through
                // Html.fromHtml, so markup in it shows as styled text.
                if (!TextUtils.isEmpty(item.asiaTieEndOdds))
                    holder.asiaTieOdds.text = Html.fromHtml(item.asiaTieEndOdds)
                else
                    holder.asiaTieOdds.text = ""
                // State "1" replaces the tie text with "封" and makes the home and away odds
                // INVISIBLE, so they keep their layout space. Any other value, null included,
                // makes them visible again. The else branch is needed because a recycled view may
                // still be hidden from an earlier item.
                if (item.asiaPankouState == "1") {//封盘状态
                    holder.asiaTieOdds.text = "封"
                    holder.asiaHomeOdds.visibility = View.INVISIBLE
                    holder.asiaAwayOdds.visibility = View.INVISIBLE
                } else {
                    holder.asiaHomeOdds.visibility = View.VISIBLE
                    holder.asiaAwayOdds.visibility = View.VISIBLE
                }
                // The away text is written even while the column is closed, so it is already
                // current when the column reopens.
                holder.asiaAwayOdds.text = item.asiaAwayEndOdds
                // -1 paints colorUp, 1 paints colorDown and 0 paints neutral. Each of these is
                // then replaced with item.DEFAULT, so a later bind does not apply the same
                // state again. Any other value paints neutral and is left unchanged.
                if (item.asiaHomeState == -1) {
                    holder.asiaHomeOdds.setTextColor(Color.parseColor(colorUp))
                    item.asiaHomeState = item.DEFAULT
                } else if (item.asiaHomeState == 0) {
                    holder.asiaHomeOdds.setTextColor(Color.parseColor(colorNeutral))
                    item.asiaHomeState = item.DEFAULT
                } else if (item.asiaHomeState == 1) {
                    holder.asiaHomeOdds.setTextColor(Color.parseColor(colorDown))
                    item.asiaHomeState = item.DEFAULT
                } else {
                    holder.asiaHomeOdds.setTextColor(Color.parseColor(colorNeutral))
                }

                // The away odds follow the same state rule as the home odds, using their own state
                // field.
                if (item.asiaAwayState == -1) {
                    holder.asiaAwayOdds.setTextColor(Color.parseColor(colorUp))
                    item.asiaAwayState = item.DEFAULT
                } else if (item.asiaAwayState == 0) {
                    holder.asiaAwayOdds.setTextColor(Color.parseColor(colorNeutral))
                    item.asiaAwayState = item.DEFAULT
                } else if (item.asiaAwayState == 1) {
                    holder.asiaAwayOdds.setTextColor(Color.parseColor(colorDown))
                    item.asiaAwayState = item.DEFAULT
                } else {
                    holder.asiaAwayOdds.setTextColor(Color.parseColor(colorNeutral))
                }
                holder.bsHomeOdds.text = item.bsHomeEndOdds
                holder.bsAwayOdds.text = item.bsAwayEndOdds
                // In the closed state, the dish text just set is replaced by "封". Otherwise the
                // else branch sets it to the same value again.
                holder.bsDishOdds.text = item.bsDishTieOdds

                if (item.bsPankouState == "1") {//封盘状态
                    holder.bsDishOdds.text = "封"
                    holder.bsHomeOdds.visibility = View.INVISIBLE
                    holder.bsAwayOdds.visibility = View.INVISIBLE
                } else {
                    holder.bsDishOdds.text = item.bsDishTieOdds
                    holder.bsHomeOdds.visibility = View.VISIBLE
                    holder.bsAwayOdds.visibility = View.VISIBLE
                }

                // Worked case: bsHomeState 1 paints "#F14545", and the field becomes item.DEFAULT.
                // A later bind that finds a value outside -1, 0 and 1 paints neutral. So a
                // highlight lasts only until the next refresh of that column, unless a new state
                // arrives first.
                if (item.bsHomeState == -1) {
                    holder.bsHomeOdds.setTextColor(Color.parseColor(colorUp))
                    item.bsHomeState = item.DEFAULT
                } else if (item.bsHomeState == 0) {
                    holder.bsHomeOdds.setTextColor(Color.parseColor(colorNeutral))
                    item.bsHomeState = item.DEFAULT
                } else if (item.bsHomeState == 1) {
                    holder.bsHomeOdds.setTextColor(Color.parseColor(colorDown))
                    item.bsHomeState = item.DEFAULT
                } else {
                    holder.bsHomeOdds.setTextColor(Color.parseColor(colorNeutral))
                }

                if (item.bsAwayState == -1) {
                    holder.bsAwayOdds.setTextColor(Color.parseColor(colorUp))
                    item.bsAwayState = item.DEFAULT
                } else if (item.bsAwayState == 0) {
                    holder.bsAwayOdds.setTextColor(Color.parseColor(colorNeutral))
                    item.bsAwayState = item.DEFAULT
                } else if (item.bsAwayState == 1) {
                    holder.bsAwayOdds.setTextColor(Color.parseColor(colorDown))
                    item.bsAwayState = item.DEFAULT
                } else {
                    holder.bsAwayOdds.setTextColor(Color.parseColor(colorNeutral))
                }
            }
            "asia" -> {
                holder.asiaHomeOdds.text = item.asiaHomeEndOdds
                holder.asiaAwayOdds.text = item.asiaAwayEndOdds
                if (!TextUtils.isEmpty(item.asiaTieEndOdds))
                    holder.asiaTieOdds.text = Html.fromHtml(item.asiaTieEndOdds)
                else
                    holder.asiaTieOdds.text = ""
                if (item.asiaPankouState == "1") {//封盘状态
                    holder.asiaTieOdds.text = "封"
                    holder.asiaHomeOdds.visibility = View.INVISIBLE
                    holder.asiaAwayOdds.visibility = View.INVISIBLE
                } else {
                    holder.asiaHomeOdds.visibility = View.VISIBLE
                    holder.asiaAwayOdds.visibility = View.VISIBLE
                }

                // Same consume-once coloring as in the "odds" branch. The state is cleared only
                // when it was -1, 0 or 1.
                if (item.asiaHomeState == -1) {
                    holder.asiaHomeOdds.setTextColor(Color.parseColor(colorUp))
                    item.asiaHomeState = item.DEFAULT
                } else if (item.asiaHomeState == 0) {
                    holder.asiaHomeOdds.setTextColor(Color.parseColor(colorNeutral))
                    item.asiaHomeState = item.DEFAULT
                } else if (item.asiaHomeState == 1) {
                    holder.asiaHomeOdds.setTextColor(Color.parseColor(colorDown))
                    item.asiaHomeState = item.DEFAULT
                } else {
                    holder.asiaHomeOdds.setTextColor(Color.parseColor(colorNeutral))
                }

                if (item.asiaAwayState == -1) {
                    holder.asiaAwayOdds.setTextColor(Color.parseColor(colorUp))
                    item.asiaAwayState = item.DEFAULT
                } else if (item.asiaAwayState == 0) {
                    holder.asiaAwayOdds.setTextColor(Color.parseColor(colorNeutral))
                    item.asiaAwayState = item.DEFAULT
                } else if (item.asiaAwayState == 1) {
                    holder.asiaAwayOdds.setTextColor(Color.parseColor(colorDown))
                    item.asiaAwayState = item.DEFAULT
                } else {
                    holder.asiaAwayOdds.setTextColor(Color.parseColor(colorNeutral))
                }
            }
            "bs" -> {
                holder.bsHomeOdds.text = item.bsHomeEndOdds
                holder.bsAwayOdds.text = item.bsAwayEndOdds
                holder.bsDishOdds.text = item.bsDishTieOdds
                // Closed state "1" shows "封" and hides the home and away odds. Other values
                // restore the dish text and visibility.
                if (item.bsPankouState == "1") {//封盘状态
                    holder.bsDishOdds.text = "封"
                    holder.bsHomeOdds.visibility = View.INVISIBLE
                    holder.bsAwayOdds.visibility = View.INVISIBLE
                } else {
                    holder.bsDishOdds.text = item.bsDishTieOdds
                    holder.bsHomeOdds.visibility = View.VISIBLE
                    holder.bsAwayOdds.visibility = View.VISIBLE
                }

                if (item.bsHomeState == -1) {
                    holder.bsHomeOdds.setTextColor(Color.parseColor(colorUp))
                    item.bsHomeState = item.DEFAULT
                } else if (item.bsHomeState == 0) {
                    holder.bsHomeOdds.setTextColor(Color.parseColor(colorNeutral))
                    item.bsHomeState = item.DEFAULT
                } else if (item.bsHomeState == 1) {
                    holder.bsHomeOdds.setTextColor(Color.parseColor(colorDown))
                    item.bsHomeState = item.DEFAULT
                } else {
                    holder.bsHomeOdds.setTextColor(Color.parseColor(colorNeutral))
                }

                if (item.bsAwayState == -1) {
                    holder.bsAwayOdds.setTextColor(Color.parseColor(colorUp))
                    item.bsAwayState = item.DEFAULT
                } else if (item.bsAwayState == 0) {
                    holder.bsAwayOdds.setTextColor(Color.parseColor(colorNeutral))
                    item.bsAwayState = item.DEFAULT
                } else if (item.bsAwayState == 1) {
                    holder.bsAwayOdds.setTextColor(Color.parseColor(colorDown))
                    item.bsAwayState = item.DEFAULT
                } else {
                    holder.bsAwayOdds.setTextColor(Color.parseColor(colorNeutral))
                }
            }
        }
    }


}
