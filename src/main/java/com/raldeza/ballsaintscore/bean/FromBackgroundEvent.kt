/*
 * Mutable data holder for a single flag that defaults to false.
 */
package com.raldeza.ballsaintscore.bean

data class FromBackgroundEvent(var isFromBackground: Boolean = false)
