/*
 * Holds one calendar entry: a Long date-time, its week name and a mutable selected flag.
 */
package com.raldeza.ballsaintscore.bean

data class CalendarBean(
    var dateTime: Long,
    var weekName: String,
    var select: Boolean
)
