/*
 * Pairs an integer position with an item name for one update.
 */
package com.raldeza.ballsaintscore.bean

data class WebsocketUpdate (
    var position:Int,
    var itemName:String,
    )
