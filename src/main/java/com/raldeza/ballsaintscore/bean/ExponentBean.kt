/*
 * Groups three lists that share the AsiaListBean row type with three EuavgBean summaries; all odds
 * values are kept as Strings, so any numeric handling happens outside these classes.
 */
package com.raldeza.ballsaintscore.bean

import java.io.Serializable

/**
 * Every field is a var, so lists and summaries can be replaced after construction; the generated
 * equals compares the lists element by element.
 */
data class ExponentBean(
    var asia_list: MutableList<AsiaListBean>,
    var bs_list: MutableList<AsiaListBean>,
    var eu_list: MutableList<AsiaListBean>,
    var eu_avg: EuavgBean,
    var eu_max: EuavgBean,
    var eu_min: EuavgBean
) {
    /**
     * Only this nested type implements Serializable; neither ExponentBean nor EuavgBean does.
     */
    data class AsiaListBean(
        var awayOdds: String,
        var companyName: String,
        var homeOdds: String,
        var realAwayOdds: String,
        var realHomeOdds: String,
        var realTieOdds: String,
        var tieOdds: String,
        var initName:String,
        var realName:String

    ):Serializable

    /**
     * Stores an init value and a real value for each of home, tie and away, plus a name label.
     */
    data class EuavgBean(
        var away_init: String,
        var away_real: String,
        var home_init: String,
        var home_real: String,
        var tie_init: String,
        var tie_real: String,
        var name:String
    )
}
