/*
 * Holds one page of a football match list: the outer class carries the paging counters and that
 * page's matches, and each nested entry carries teams, scores, card and corner counts, odds and
 * display flags.
 */
package com.raldeza.ballsaintscore.bean

import java.io.Serializable

/**
 * Only the nested match entries implement Serializable; this outer page class does not.
 */
data class FootBallListBean(
        var currentPage: Int,
        var lastPage: Int,
        var nextPage: Int,
        var pageSize: Int,
        var totalCount: Int,
        var totalPage: Int,
        var content: List<BallListContent>
) {
    data class BallListContent(
            val DEFAULT: Int = -99,
            var awayId: Long,
            var awayNameZh: String,
            var awayScore: String,
            var cornerAwayCount: String,
            var cornerHomeCount: String,
            var fav: String,
            var halfAwaySoce: String,
            var halfHomeSoce: String,
            var homeId: String,
            var homeNameZh: String,
            var homeScore: String,
            var id: String,
            var matchColour: String,
            var matchEventId: String,
            var matchEventNameZh: String,
            var matchStatus: Int,
            var matchTime: Long,
            var nowTime: Long,
            var teeTime: Long,
            var tieDishOdds: String,
            var remarks: String,
            var bsTieEndOdds: String,//盘口
            var bsDishTieOdds: String,
            var bsHomeEndOdds: String,//大
            var bsAwayEndOdds: String,//小
            var asiaAwayEndOdds: String,
            var asiaTieEndOdds: String,
            var asiaHomeEndOdds: String,
            var yellowHomeCount: Int,
            var redHomeCount: Int,
            var yellowAwayCount: Int,
            var redAwayCount: Int,
            var asiaHomeState: Int = DEFAULT,
            var asiaAwayState: Int = DEFAULT,
            var bsHomeState: Int = DEFAULT,
            var bsAwayState: Int = DEFAULT,
            var homeNameLight: Boolean = false,
            var awayNameLight: Boolean = false,
            var doAimation: Boolean = false,//是否开启动画
            var asiaPankouState :String,
            var bsPankouState:String
    ) : Serializable {
        // Calling super swaps the data class's field-by-field text for Any's class-name-and-hash
        // form.
        override fun toString(): String {
            return super.toString()
        }
    }
}
