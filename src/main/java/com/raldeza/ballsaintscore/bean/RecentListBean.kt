/*
 * Describes one match by teams, scores and result codes, and nests more instances of the same
 * type, so one object can carry a tree of matches.
 */
package com.raldeza.ballsaintscore.bean

data class RecentListBean(
    var history: List<RecentListBean>,
    var homeAway: RecentListBean,
    var away: List<RecentListBean>,
    var home: List<RecentListBean>,
    var awayId: String,
    var awayName: String,
    var createTime: Long,
    var finallyScore: String,
    var halfScore: String,
    var homeId: String,
    var homeNmae: String,
    var matchColour: String,
    var matchId: String,
    var matchName: String,
    var road: Int,
    var winOrLose: Int
)
