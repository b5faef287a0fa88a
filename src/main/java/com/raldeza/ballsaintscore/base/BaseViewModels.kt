/*
 * A base Android view model that runs requests in its own main-thread coroutine scope, which is
 * cancelled when the model is cleared. It also builds its model of type M by reflection when the
 * view model is constructed. launchRequest runs a block and hands any exception to processError.
 * processError maps network, parse, timeout and HTTP failures to a code and message for the
 * caller's onError, and often shows a snackbar as well. toRawClass turns the generic argument into
 * a class, so the init block can call its constructor.
 */
package com.raldeza.ballsaintscore.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import app.base.SettingsProvider
import app.common.SnackbarHelper
import app.log.util.Logger
import com.google.gson.Gson
import com.raldeza.ballsaintscore.bean.ErrorRespnse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

open class BaseViewModels<M: SettingsProvider>(application: Application) : AndroidViewModel(application),
    CoroutineScope {
    /**
     * SupervisorJob keeps one failed request from cancelling its sibling requests or the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // Requests still running when the screen goes away end with the view model.
    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    lateinit var model:M
    // 通过第一个泛型参数反射创建 model
    init {
        // M is read from the runtime class's generic superclass, so the direct superclass must be
        // BaseViewModels with a concrete type argument. Any failure is printed and gives null, and
        // the !! then throws, so construction fails. An override of toRawClass runs here, before
        // the subclass's own fields are set.
        model = try {
            val type: Type = javaClass.genericSuperclass
            val params = (type as ParameterizedType).actualTypeArguments
            if (params.isNotEmpty()) {
                val c1 = toRawClass(params[0])
                // Called with no arguments, so only a no-argument constructor can succeed.
                val c = c1.constructors
                if (c.size >= 0) c[0].newInstance() as M else null
            } else {
                null
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }!!
    }

    fun launchRequest(
            block: suspend CoroutineScope.() -> Unit,
            onError: (suspend (code: Int, message: String) -> Unit)
    ) {
        // Exceptions from block go to processError. The handler only prints throwables that get
        // past that, such as ones that are not an Exception or ones thrown by onError.
        launch(
                context = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() },
                block = {
                    try {
                        block()
                    } catch (exception: Exception) {
                        processError(exception, onError)
                    }
                }
        )
    }

    /** The same, with an error half written as a Java class (a SuspendLambda of arity 3). */
    @JvmName("launchRequestJava")
    @Suppress("UNCHECKED_CAST")
    fun launchRequest(block: suspend CoroutineScope.() -> Unit, onError: (Int, String, Continuation<Unit>) -> Any?) =
        launchRequest(block, onError as suspend (Int, String) -> Unit)

    /**
     * Each branch calls onError on the main dispatcher. The code passed is an ErrorRespnse
     * constant, except for HTTP errors, which pass the status code.
     */
    private suspend fun processError(error: Exception, onError: (suspend (code: Int, message: String) -> Unit)) {
        when (error) {
            is UnknownHostException -> {
                withContext(Dispatchers.Main) {
                    onError(ErrorRespnse.NET_ERR, "网络异常，请稍后再试")
                    SnackbarHelper.instance.showSnackbar("网络异常，请稍后再试")
                }
            }
            is JsonParseException -> {
                withContext(Dispatchers.Main) {
                    onError(ErrorRespnse.PARSE_ERR, "json解析异常[${error}]")
                }
            }
            is SocketTimeoutException -> {
                withContext(Dispatchers.Main) {
                    onError(ErrorRespnse.TIME_OUT, "请求超时")
                }
                SnackbarHelper.instance.showSnackbar("请求超时")
            }
            is HttpException -> {
                val errorCode = error.code()
                val responseBody = error.response()?.errorBody()?.string()
                // This stays empty if the error body is not valid JSON, and onError then gets an
                // empty message.
                var errResponse = ""
                try {
                    val errorResponse = if (responseBody != null) Gson().fromJson(responseBody, ErrorRespnse::class.java) else null
                    // A missing or empty message field falls back to the generic text with the
                    // status code appended; for example, a 503 gives that text followed by 503.
                    errResponse = errorResponse?.message.takeUnless { it.isNullOrEmpty() } ?: ("网络异常，请稍后再试${errorCode}")
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
                withContext(Dispatchers.Main) {
                    onError(errorCode,errResponse)
                    val pattern = Pattern.compile("[a-zA-Z]")
                    val matcher = pattern.matcher(errResponse)
                    // The snackbar shows only when the message contains no ASCII letter, so a
                    // message such as "Invalid token" goes to onError alone.
                    if (!matcher.find()) SnackbarHelper.instance.showSnackbar(errResponse)
                }
            }
            else -> {
                withContext(Dispatchers.Main) {
                    onError(ErrorRespnse.UNKONW_ERR, "服务器异常")
                    Logger.error("服务器异常${error}")
                    SnackbarHelper.instance.showSnackbar("网络异常，请稍后再试")
                }
            }
        }
    }

    /**
     * Turns a reflected type into the class behind it. List<String> gives List, and T[] gives the
     * class of Object[] by way of a zero-length array. A type variable gives Object, and a
     * wildcard gives its first upper bound.
     */
    open fun toRawClass(type: Type?): Class<*> {
        return when (type) {
            is Class<*> -> type
            is ParameterizedType -> {
                val rawType = type.rawType
                rawType as Class<*>
            }

            is GenericArrayType -> {
                val componentType = type.genericComponentType
                java.lang.reflect.Array.newInstance(toRawClass(componentType), 0)
                        .javaClass
            }
            is TypeVariable<*> -> {
                Any::class.java
            }
            is WildcardType -> {
                // ? extends Number resolves to Number, while ? super X resolves to Object, which
                // is its upper bound.
                toRawClass(type.upperBounds[0])
            }
            else -> throw IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type ${type?.javaClass?.name ?: "null"}")
        }
    }
}
