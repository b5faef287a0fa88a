/*
 * Carries a type string and content; companion constants name the known type values.
 */
package com.raldeza.ballsaintscore.bean

data class WebsocketEvent (var type:String,var content:String) {
    companion object {
        const val ONFAILURE = "onFailure"
        const val ONCLOSING = "onClosing"
        const val ONCLOSED = "onClosed"
        const val STOP = "stop"
    }
}
