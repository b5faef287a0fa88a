package com.raldeza.ballsaintscore.bean

/**

 *

 * 联赛过滤 实体类
 *
 *
 */
data class MatchFilterBean(
    var tagsList: MutableList<CategoryListBean>,
    var footballMatchTList: MutableList<FootballEventTListBean>,
    var totalCount: Int
) {

    data class CategoryListBean(
        var categoryName: String,
        var id: String,
        var count: Int,
        var footballEventTList: MutableList<FootballEventTListBean>,
        var select: Boolean = false,
        var isAll: Boolean = false

    )


    data class FootballEventTListBean(
        var shortNameZh: String,
        var id: String,
        var leagueCategoryId: String,
        var matchColour: String,
        var select: Boolean = false

    ) {
        /**
         * Two events count as equal when id and shortNameZh match; select, matchColour and
         * leagueCategoryId are ignored, so selection state never affects list lookups or removal.
         * hashCode follows the same two fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null) return false
            other as FootballEventTListBean


            return if (id != other.id) false else shortNameZh == other.shortNameZh
        }

        override fun hashCode(): Int = 31 * id.hashCode() + shortNameZh.hashCode()
    }

}
