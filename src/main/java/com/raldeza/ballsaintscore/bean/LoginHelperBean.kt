/*
 * Pairs a nullable Bundle with a nullable Activity class reference.
 */
package com.raldeza.ballsaintscore.bean

import android.app.Activity
import android.os.Bundle

data class LoginHelperBean(var bundle: Bundle?, var cls: Class<out Activity?>?)
