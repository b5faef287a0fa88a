/*
 * Carries a filter change as an Int type, an Int position and two String identifiers.
 */
package com.raldeza.ballsaintscore.bean

data class FilterEvent(var type: Int, var position: Int,var matchEventId: String ,var categoryId: String)
