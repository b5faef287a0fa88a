/*
 * Holds one match event: match ID, event time, integer type codes, and both scores as strings.
 */
package com.raldeza.ballsaintscore.bean

data class MatchInfoEvent(
    var matchID: String,
    var eventTime: String,
    var eventType: Int,
    var homeScore: String,
    var awayScore: String,
    var teamType: Int

)
