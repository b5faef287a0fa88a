/*
 * Nests three data classes: the outer one holds two counts and two CotentBean lists, and each
 * CotentBean holds two CoversBean lists.
 */
package com.raldeza.ballsaintscore.bean

data class InformationListBean(
    var totalElements: Int,
    var bannerNumber: Int,
    var content: MutableList<CotentBean>,
    var bannerList: MutableList<CotentBean>
) {
    /**
     * The outer class and CotentBean each declare their own bannerNumber, and no code here links
     * the two values.
     */
    data class CotentBean(
        var bannerNumber: Int,
        var title: String,
        var updateTime: Long,
        var createTime: Long,
        var countView: Long,
        var type: Int,
        var status: Int,
        var id: Long,
        var countDigg: Int,
        var articleCatsgoryId: Long,
        var content: String,
        var covers: MutableList<CoversBean>,
        var coversTitle: MutableList<CoversBean>,
        var itemType: Int
    )
    data class CoversBean(
        var articleTitle: String,
        var clientSide: Int,
        var coverName: String,
        var coverNrl: String,
        var id: String,
        var specificFormat: String
    )
}
