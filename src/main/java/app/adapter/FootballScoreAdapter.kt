/*
 * Binds one football match row in a list. The full convert sets up the clock and paints the odds
 * and team-name colours. The payload convert refreshes scores, cards, remark and clock, then
 * applies only the change named by its first payload. Both paths share per-match state on
 * BallListContent: both read the odds movement flags, but only the payload path resets them to
 * item.DEFAULT, and the team views' recover listeners clear the name-light flags. The minute
 * mark's blink animator is started once per view and tracked through the view's tag, and
 * onViewHolderCreated builds the Coil loader held in imageLoader.
 */
package app.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.FootBallListBean.BallListContent
import com.raldeza.ballsaintscore.widget.KokScoreTextView

/**
 * Each bind casts the holder to BallViewHolder and the team views to KokScoreTextView, so a holder
 * or view of another type fails with ClassCastException.
 */
@SuppressLint("SetTextI18n")
class FootballScoreAdapter : BallItemProvider() {

    /**
     * Replaced with a new loader each time a view holder is created. Reading it before the first
     * creation throws UninitializedPropertyAccessException, as with any unset lateinit property.
     */
    lateinit var imageLoader: ImageLoader
    /**
     * Odds colours are kept as hex strings and parsed with Color.parseColor at each use. colorUp
     * marks state -1, colorDown marks state 1, and colorEven marks state 0 and any other value.
     */
    private val colorUp = "#00D04C"
    private val colorDown = "#F14545"
    private val colorEven = "#FF838383"
    /**
     * The payload path uses this team-name colour for score and red-card changes. The full bind
     * uses its own hard-coded text colour when a name-light flag is set.
     */
    private val colorHighlight = "#bd842e"

    /**
     * Full bind: runs the base provider's binding first, then sets up the blink, the clock label,
     * the four odds colours and the two team-name styles. Unlike the payload path it never resets
     * the odds states, so binding the same item again shows the same colours.
     */
    override fun convert(holder: BaseViewHolder, item: BallListContent) {
        super.convert(holder, item)
        val viewHolder = holder as BallViewHolder
        // The tag marks a view that already runs the endless blink. A recycled holder keeps its
        // tag, so the animator is started only once per view and never stacked. It keeps running
        // even while the view is GONE, and pauses while the view is out of the window.
        if ("Flashing" != viewHolder.minute.tag?.toString()) {
            // The tag is set before the animator is created and is the only guard, so clearing
            // this tag elsewhere would let a second animator start on the same view.
            viewHolder.minute.tag = "Flashing"
            // Fades alpha from 1 to 0 over 1000 ms and jumps back to full opacity, so the minute
            // mark blinks once a second.
            val blink = ObjectAnimator.ofFloat(viewHolder.minute, "alpha", 1f, 0f).also {
                it.duration = 1000
                it.repeatMode = ValueAnimator.RESTART
                it.repeatCount = ValueAnimator.INFINITE
            }
            blink.start()
            // The listener is added inside the same guarded block as the animator, so each view
            // gets exactly one listener, bound to its own animator.
            viewHolder.minute.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = blink.resume()
                override fun onViewDetachedFromWindow(v: View) = blink.pause()
            })

        }

        // Status 2 shows a fixed label in place of the minute. Every other status, including
        // unknown values, goes through the clock below.
        if (item.matchStatus == 2) {
            viewHolder.ballTime.text = "中"
            viewHolder.minute.visibility = View.GONE
            viewHolder.ballIcon.visibility = View.GONE
        } else {
            viewHolder.minute.visibility = View.VISIBLE
            viewHolder.ballIcon.visibility = View.GONE
            // tee time may be given in milliseconds or in seconds
            val initTime = if (item.teeTime.toString().length > 10) {
                item.teeTime / 1000
            } else {
                item.teeTime
            }
            val prefix = if (item.matchStatus == 1) {
                // The current time in seconds is floored to a whole minute before subtracting,
                // then divided by 60. Example: initTime 1000 and now 3759 s gives 3720, and (3720
                // - 1000) / 60 = 45, shown as "45". A start in the future or under a minute ago
                // yields 1.
                var min = (System.currentTimeMillis() / 1000 / 60 * 60 - initTime) / 60
                if (min <= 0) {
                    min = 1
                }
                // In status 1, more than 45 elapsed minutes is shown as "45+" instead of a count.
                if (min > 45L) {
                    "45+"
                } else {
                    min.toString()
                }
            } else {
                // Any status other than 1 or 2 counts from the same start time but adds 45.
                // Example: 20 elapsed minutes shows "65", zero or negative elapsed time is clamped
                // to "46", and more than 90 shows "90+", or "90+10" for status 5.
                var min = (System.currentTimeMillis() / 1000 / 60 * 60 - initTime) / 60 + 45
                if (min <= 45L) {
                    min = 46L
                }
                if (min > 90L) {
                    if (item.matchStatus == 5) {
                        "90+10"
                    } else {
                        "90+"
                    }
                } else {
                    min.toString()
                }
            }
            // ballTime is written on every bind whatever the status, so a recycled holder never
            // keeps another match's label.
            viewHolder.ballTime.text = prefix
        }

        val homeColor: String
        // The same three-way mapping is used for all four odds cells: -1 to colorUp, 1 to
        // colorDown, and 0 or anything else to colorEven.
        when (item.asiaHomeState) {
            -1 -> {
                homeColor = colorUp
            }
            0 -> {
                homeColor = colorEven
            }
            1 -> {
                homeColor = colorDown
            }
            else -> {
                homeColor = colorEven
            }
        }

        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(homeColor))

        val awayColor: String
        when (item.asiaAwayState) {
            -1 -> {
                awayColor = colorUp
            }
            0 -> {
                awayColor = colorEven
            }
            1 -> {
                awayColor = colorDown
            }
            else -> {
                awayColor = colorEven
            }
        }
        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(awayColor))

        val bsHomeColor: String
        when (item.bsHomeState) {
            -1 -> {
                bsHomeColor = colorUp
            }
            0 -> {
                bsHomeColor = colorEven
            }
            1 -> {
                bsHomeColor = colorDown
            }
            else -> {
                bsHomeColor = colorEven
            }
        }

        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(bsHomeColor))

        val bsAwayColor: String
        when (item.bsAwayState) {
            -1 -> {
                bsAwayColor = colorUp
            }
            0 -> {
                bsAwayColor = colorEven
            }
            1 -> {
                bsAwayColor = colorDown
            }
            else -> {
                bsAwayColor = colorEven
            }
        }
        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(bsAwayColor))

        // When the flag is set, the name gets the light background drawable and highlight text
        // colour, and textColorDefault and time are set on the view. The recover listener clears
        // homeNameLight, so a later full bind takes the plain branch.
        if (item.homeNameLight) {
            (viewHolder.homeTeam as KokScoreTextView).also {
                it.textColorDefault = "#273142"
                it.time = 10

                it.resetBackground = true
                it.setTextColor(Color.parseColor("#AB7C37"))
                it.setBackgroundResource(R.drawable.shape_bg_team_light)
                it.setOnRecoverListener { item.homeNameLight = false }
            }
        } else {
            (viewHolder.homeTeam as KokScoreTextView).also {
                // The plain branch writes both text and background colours, so a recycled view
                // left highlighted by another item is reset.
                it.setTextColor(Color.parseColor("#273142"))
                it.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }

        if (item.awayNameLight) {
            (viewHolder.awayTeam as KokScoreTextView).also {
                // Mirrors the home-name branch for the away team, with the listener clearing
                // awayNameLight.
                it.textColorDefault = "#273142"
                it.time = 10

                it.resetBackground = true
                it.setTextColor(Color.parseColor("#AB7C37"))
                it.setBackgroundResource(R.drawable.shape_bg_team_light)
                it.setOnRecoverListener { item.awayNameLight = false }
            }
        } else {
            (viewHolder.awayTeam as KokScoreTextView).also {
                it.setTextColor(Color.parseColor("#273142"))
                it.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }

    }

    /**
     * Partial bind used when payloads are present. It does not call super, so only the views
     * written here change. Half score, remark, cards, score, corners and clock are rewritten on
     * every call, then the when on the payload type adds the work for that change.
     */
    override fun convert(holder: BaseViewHolder, item: BallListContent, payloads: List<Any>) {
        val viewHolder = holder as BallViewHolder

        // Status 1 hides the half-time score with INVISIBLE, which keeps its space so the row
        // layout does not shift.
        if (item.matchStatus == 1) {
            viewHolder.halfScore.visibility = View.INVISIBLE
        } else {
            viewHolder.halfScore.visibility = View.VISIBLE
            viewHolder.halfScore.text = "(${item.halfHomeSoce}-${item.halfAwaySoce})"
        }

        // A non-empty remark from the data wins. Otherwise status 5 shows a fixed label and every
        // other status hides the remark view.
        if (item.remarks != null && item.remarks!!.isNotEmpty()) {
            viewHolder.remark.visibility = View.VISIBLE
            viewHolder.remark.text = item.remarks
        } else {
            if (item.matchStatus == 5) {
                viewHolder.remark.visibility = View.VISIBLE
                viewHolder.remark.text = "加时中"
            } else {
                viewHolder.remark.visibility = View.GONE
            }
        }

        // Callers must pass a non-empty payload list whose first element is a String naming the
        // changed field; any further entries are ignored.
        val type = payloads[0] as String


        // Red and yellow card badges appear only for counts above 0; any other count hides the
        // badge with GONE.
        if (item.redHomeCount > 0) {
            viewHolder.redLeft.visibility = View.VISIBLE
            viewHolder.redLeft.text = "${item.redHomeCount}"
        } else {
            viewHolder.redLeft.visibility = View.GONE
        }

        if (item.redAwayCount > 0) {
            viewHolder.redRight.visibility = View.VISIBLE
            viewHolder.redRight.text = "${item.redAwayCount}"
        } else {
            viewHolder.redRight.visibility = View.GONE
        }

        viewHolder.score.text = "${item.homeScore}-${item.awayScore}"

        viewHolder.score.text = "${item.homeScore}-${item.awayScore}"
        // Corner counts are written as "home-away" and are never hidden, unlike the card badges.
        viewHolder.cornerCount.text = "${item.cornerHomeCount}-${item.cornerAwayCount}"

        if (item.yellowHomeCount > 0) {
            viewHolder.yellowLeft.visibility = View.VISIBLE
            viewHolder.yellowLeft.text = "${item.yellowHomeCount}"
        } else {
            viewHolder.yellowLeft.visibility = View.GONE
        }

        if (item.yellowAwayCount > 0) {
            viewHolder.yellowRight.visibility = View.VISIBLE
            viewHolder.yellowRight.text = "${item.yellowAwayCount}"
        } else {
            viewHolder.yellowRight.visibility = View.GONE
        }



        // Same clock logic as the full bind, with the same worked examples.
        if (item.matchStatus == 2) {
            viewHolder.ballTime.text = "中"
            viewHolder.minute.visibility = View.GONE
            viewHolder.ballIcon.visibility = View.GONE
        } else {
            viewHolder.minute.visibility = View.VISIBLE
            viewHolder.ballIcon.visibility = View.GONE
            // tee time may be given in milliseconds or in seconds
            val initTime = if (item.teeTime.toString().length > 10) {
                item.teeTime / 1000
            } else {
                item.teeTime
            }
            val prefix = if (item.matchStatus == 1) {
                var min = (System.currentTimeMillis() / 1000 / 60 * 60 - initTime) / 60
                if (min <= 0) {
                    min = 1
                }
                if (min > 45L) {
                    "45+"
                } else {
                    min.toString()
                }
            } else {
                var min = (System.currentTimeMillis() / 1000 / 60 * 60 - initTime) / 60 + 45
                if (min <= 45L) {
                    min = 46L
                }
                if (min > 90L) {
                    if (item.matchStatus == 5) {
                        "90+10"
                    } else {
                        "90+"
                    }
                } else {
                    min.toString()
                }
            }
            viewHolder.ballTime.text = prefix

            // Status 3 rewrites the half score with the same text the block above already set for
            // every status except 1.
            if (item.matchStatus == 3) {
                viewHolder.halfScore.text = "(${item.halfHomeSoce}-${item.halfAwaySoce})"
            }
        }

        // A type string that matches no branch leaves only the shared refresh above in effect.
        when(type) {
            "matchStatus" -> {
                // nothing to refresh
            }
            "homeScore" -> {
                // 进球高亮
                (viewHolder.homeTeam as KokScoreTextView).also {
                    // Goal highlight: the name is styled as in the full bind's light branch but
                    // with colorHighlight. homeNameLight is never set to true here; the listener
                    // only clears it.
                    it.textColorDefault = "#273142"
                    it.time = 10

                    it.resetBackground = true
                    it.setTextColor(Color.parseColor(colorHighlight))
                    it.setBackgroundResource(R.drawable.shape_bg_team_light)
                    it.setOnRecoverListener { item.homeNameLight = false }
                }
            }
            "awayScore" -> {
                // 进球高亮
                (viewHolder.awayTeam as KokScoreTextView).also {
                    // Same styling for the away name with the properties set in a different order;
                    // awayNameLight is only ever cleared by the listener.
                    it.resetBackground = true
                    it.time = 10
                    it.textColorDefault = "#273142"
                    it.setTextColor(Color.parseColor(colorHighlight))
                    it.setBackgroundResource(R.drawable.shape_bg_team_light)
                    it.setOnRecoverListener { item.awayNameLight = false }
                }
            }
            "cornerCount" -> {
                // nothing to refresh
            }
            "redHomeCount" -> {
                // 红牌高亮
                (viewHolder.homeTeam as KokScoreTextView).also {
                    // A home red-card change reuses the goal highlight on the home name.
                    it.textColorDefault = "#273142"
                    it.time = 10

                    it.resetBackground = true
                    it.setTextColor(Color.parseColor(colorHighlight))
                    it.setBackgroundResource(R.drawable.shape_bg_team_light)
                    it.setOnRecoverListener { item.homeNameLight = false }
                }
            }
            "redAwayCount" -> {
                // 红牌高亮
                (viewHolder.awayTeam as KokScoreTextView).also {
                    // An away red-card change reuses the goal highlight on the away name.
                    it.resetBackground = true
                    it.time = 10
                    it.textColorDefault = "#273142"
                    it.setTextColor(Color.parseColor(colorHighlight))
                    it.setBackgroundResource(R.drawable.shape_bg_team_light)
                    it.setOnRecoverListener { item.awayNameLight = false }
                }
            }
            "yellowCount" -> {
                // nothing to refresh
            }
            "odds" -> {
                // 所有赔率/盘口更新
                viewHolder.asiaHomeOdds.text = item.asiaHomeEndOdds
                // The tie text may carry HTML markup, so it is parsed with Html.fromHtml. A null
                // or empty value shows an empty string, since TextUtils.isEmpty treats both as
                // empty.
                viewHolder.asiaTieOdds.text = if (!TextUtils.isEmpty(item.asiaTieEndOdds)) {
                    Html.fromHtml(item.asiaTieEndOdds)
                } else {
                    ""
                }
                viewHolder.asiaAwayOdds.text = item.asiaAwayEndOdds
                // State "1" replaces the line text with a fixed label and hides both odds with
                // INVISIBLE, keeping their space. Any other value shows them again, which restores
                // recycled views.
                if (item.asiaPankouState == "1") {
                    viewHolder.asiaTieOdds.text = "封"
                    viewHolder.asiaHomeOdds.visibility = View.INVISIBLE
                    viewHolder.asiaAwayOdds.visibility = View.INVISIBLE
                } else {
                    viewHolder.asiaHomeOdds.visibility = View.VISIBLE
                    viewHolder.asiaAwayOdds.visibility = View.VISIBLE
                }

                when (item.asiaHomeState) {
                    -1 -> {
                        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(colorUp))
                        // Once a change colour is shown, the state is reset to item.DEFAULT. A
                        // later bind then shows whatever colour DEFAULT maps to, so an up or down
                        // colour appears for one refresh only. The else branch leaves the state
                        // unchanged.
                        item.asiaHomeState = item.DEFAULT
                    }
                    0 -> {
                        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(colorEven))
                        item.asiaHomeState = item.DEFAULT
                    }
                    1 -> {
                        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(colorDown))
                        item.asiaHomeState = item.DEFAULT
                    }
                    else -> {
                        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(colorEven))
                    }
                }

                // Away handicap colour follows the same show-then-reset rule as the home cell
                // above.
                when (item.asiaAwayState) {
                    -1 -> {
                        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(colorUp))
                        item.asiaAwayState = item.DEFAULT
                    }
                    0 -> {
                        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(colorEven))
                        item.asiaAwayState = item.DEFAULT
                    }
                    1 -> {
                        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(colorDown))
                        item.asiaAwayState = item.DEFAULT
                    }
                    else -> {
                        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(colorEven))
                    }
                }

                // The over/under cells follow the same pattern as the handicap cells: set the
                // texts, check the lock state, then colour and reset each side.
                viewHolder.bsHomeOdds.text = item.bsHomeEndOdds
                viewHolder.bsAwayOdds.text = item.bsAwayEndOdds

                viewHolder.bsDishOdds.text = item.bsDishTieOdds
                // A state of "1" locks the over/under line the same way the handicap line is
                // locked above.
                if (item.bsPankouState == "1") {
                    viewHolder.bsDishOdds.text = "封"
                    viewHolder.bsHomeOdds.visibility = View.INVISIBLE
                    viewHolder.bsAwayOdds.visibility = View.INVISIBLE
                } else {
                    viewHolder.bsDishOdds.text = item.bsDishTieOdds
                    viewHolder.bsHomeOdds.visibility = View.VISIBLE
                    viewHolder.bsAwayOdds.visibility = View.VISIBLE
                }


                // After a change colour is shown, each over/under state is reset to item.DEFAULT,
                // as for the handicap states.
                when (item.bsHomeState) {
                    -1 -> {
                        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(colorUp))
                        item.bsHomeState = item.DEFAULT
                    }
                    0 -> {
                        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(colorEven))
                        item.bsHomeState = item.DEFAULT
                    }
                    1 -> {
                        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(colorDown))
                        item.bsHomeState = item.DEFAULT
                    }
                    else -> {
                        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(colorEven))
                    }
                }

                when (item.bsAwayState) {
                    -1 -> {
                        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(colorUp))
                        item.bsAwayState = item.DEFAULT
                    }
                    0 -> {
                        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(colorEven))
                        item.bsAwayState = item.DEFAULT
                    }
                    1 -> {
                        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(colorDown))
                        item.bsAwayState = item.DEFAULT
                    }
                    else -> {
                        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(colorEven))
                    }
                }
            }
            "asia" -> {
                // 让球数据
                viewHolder.asiaHomeOdds.text = item.asiaHomeEndOdds
                // The "asia" change repeats the handicap half of the "odds" branch and leaves the
                // over/under cells untouched.
                viewHolder.asiaTieOdds.text = if (!TextUtils.isEmpty(item.asiaTieEndOdds)) {
                    Html.fromHtml(item.asiaTieEndOdds)
                } else {
                    ""
                }
                viewHolder.asiaAwayOdds.text = item.asiaAwayEndOdds
                if (item.asiaPankouState == "1") {
                    viewHolder.asiaTieOdds.text = "封"
                    viewHolder.asiaHomeOdds.visibility = View.INVISIBLE
                    viewHolder.asiaAwayOdds.visibility = View.INVISIBLE
                } else {
                    viewHolder.asiaHomeOdds.visibility = View.VISIBLE
                    viewHolder.asiaAwayOdds.visibility = View.VISIBLE
                }

                when (item.asiaHomeState) {
                    -1 -> {
                        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(colorUp))
                        item.asiaHomeState = item.DEFAULT
                    }
                    0 -> {
                        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(colorEven))
                        item.asiaHomeState = item.DEFAULT
                    }
                    1 -> {
                        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(colorDown))
                        item.asiaHomeState = item.DEFAULT
                    }
                    else -> {
                        viewHolder.asiaHomeOdds.setTextColor(Color.parseColor(colorEven))
                    }
                }

                when (item.asiaAwayState) {
                    -1 -> {
                        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(colorUp))
                        item.asiaAwayState = item.DEFAULT
                    }
                    0 -> {
                        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(colorEven))
                        item.asiaAwayState = item.DEFAULT
                    }
                    1 -> {
                        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(colorDown))
                        item.asiaAwayState = item.DEFAULT
                    }
                    else -> {
                        viewHolder.asiaAwayOdds.setTextColor(Color.parseColor(colorEven))
                    }
                }
            }
            "bs" -> {
                // 大小球数据
                viewHolder.bsHomeOdds.text = item.bsHomeEndOdds
                // The "bs" change repeats the over/under half of the "odds" branch and leaves the
                // handicap cells untouched.
                viewHolder.bsAwayOdds.text = item.bsAwayEndOdds

                viewHolder.bsDishOdds.text = item.bsDishTieOdds
                if (item.bsPankouState == "1") {
                    viewHolder.bsDishOdds.text = "封"
                    viewHolder.bsHomeOdds.visibility = View.INVISIBLE
                    viewHolder.bsAwayOdds.visibility = View.INVISIBLE
                } else {
                    viewHolder.bsDishOdds.text = item.bsDishTieOdds
                    viewHolder.bsHomeOdds.visibility = View.VISIBLE
                    viewHolder.bsAwayOdds.visibility = View.VISIBLE
                }


                when (item.bsHomeState) {
                    -1 -> {
                        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(colorUp))
                        item.bsHomeState = item.DEFAULT
                    }
                    0 -> {
                        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(colorEven))
                        item.bsHomeState = item.DEFAULT
                    }
                    1 -> {
                        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(colorDown))
                        item.bsHomeState = item.DEFAULT
                    }
                    else -> {
                        viewHolder.bsHomeOdds.setTextColor(Color.parseColor(colorEven))
                    }
                }

                when (item.bsAwayState) {
                    -1 -> {
                        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(colorUp))
                        item.bsAwayState = item.DEFAULT
                    }
                    0 -> {
                        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(colorEven))
                        item.bsAwayState = item.DEFAULT
                    }
                    1 -> {
                        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(colorDown))
                        item.bsAwayState = item.DEFAULT
                    }
                    else -> {
                        viewHolder.bsAwayOdds.setTextColor(Color.parseColor(colorEven))
                    }
                }
            }
        }

    }

    /**
     * Returns the constant 0, so this provider serves view type 0.
     */
    override val itemViewType: Int get() {
        return 0
    }

    /**
     * Runs when a holder is created, not on each bind. It builds a Coil loader on the provider's
     * context with one animated-image decoder and stores it, replacing the loader from any earlier
     * holder.
     */
    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        val builder = ImageLoader.Builder(context)
        // animated images: platform decoder on API 28+, GIF decoder below
        val decoder = if (Build.VERSION.SDK_INT >= 28) {
            // ImageDecoderDecoder relies on the platform ImageDecoder, which exists only from API
            // 28, so older devices get GifDecoder.
            ImageDecoderDecoder()
        } else {
            GifDecoder()
        }
        builder.componentRegistry(
            ComponentRegistry.Builder()
                .add(decoder)
                .build()
        )
        imageLoader = builder.build()
    }
}
