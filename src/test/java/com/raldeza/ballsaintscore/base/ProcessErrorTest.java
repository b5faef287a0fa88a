/*
 * Makes launchRequest fail with chosen exceptions and collects, as one string, the code and the
 * message that its error callback receives. Failures with no status get fixed negative codes, and
 * HTTP failures keep their status with the server's message or a generic text. A separate test
 * clears the view model's store before the main looper runs, so the request never starts.
 */
package com.raldeza.ballsaintscore.base;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.gson.JsonSyntaxException;
import com.raldeza.ballsaintscore.viewmodel.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** BaseViewModels.launchRequest hands each kind of failure to processError, which gives onError its code. */
@RunWith(RobolectricTestRunner.class)
public class ProcessErrorTest {

    /**
     * The string that comes back is the code and the message joined by one space, for example
     * "-102 " followed by the timeout text.
     */
    private String failWith(Exception error) {
        MainViewModel vm = new MainViewModel(RuntimeEnvironment.getApplication());
        // A one-slot array lets the callback lambda store its result, since captured locals must
        // be effectively final.
        String[] got = new String[1];
        vm.launchRequest((scope, continuation) -> {
            // The sneaky helper throws checked exceptions such as UnknownHostException from a
            // lambda that doesn't declare them.
            throw ProcessErrorTest.<RuntimeException>sneaky(error);
        }, (code, message, continuation) -> {
            got[0] = code + " " + message;
            return Unit.INSTANCE;
        });
        awaitMain(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void aClearedViewModelEndsItsRunningRequests() {
        // The test's own store lets clear() cancel exactly this view model's work.
        ViewModelStore store = new ViewModelStore();
        MainViewModel vm = new ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory
                .getInstance(RuntimeEnvironment.getApplication())).get(MainViewModel.class);
        boolean[] finished = new boolean[1];
        vm.launchRequest((scope, continuation) -> {
            finished[0] = true;
            return Unit.INSTANCE;
        }, (code, message, continuation) -> Unit.INSTANCE);
        // The request runs on Main: clearing before the looper reaches it means it never starts.
        store.clear();
        // Idling runs what launchRequest posted, and because the store was cleared first, the
        // block never sets the flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(finished[0]);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E {
        // Erasure removes the cast at run time, so the original throwable is thrown unchanged.
        throw (E) t;
    }

    private static HttpException http(int code, String body) {
        // Response.error builds a response with a non-2xx status whose body is the given JSON.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("application/json"), body)));
    }

    @Test
    public void eachFailureGetsItsCode() {
        assertEquals("-100 网络异常，请稍后再试", failWith(new UnknownHostException("portal.example")));
        // The parse failure's message ends with the exception's toString inside brackets.
        assertEquals("-101 json解析异常[com.google.gson.JsonSyntaxException: bad]", failWith(new JsonSyntaxException("bad")));
        assertEquals("-102 请求超时", failWith(new SocketTimeoutException()));
        assertEquals("-103 服务器异常", failWith(new IllegalStateException()));
    }

    @Test
    public void httpErrorsKeepTheStatusAndTheServerMessage() {
        assertEquals("401 登录失效", failWith(http(401, "{\"status\":401,\"message\":\"登录失效\"}")));
        // When the JSON message is null, and in the next case when it is absent, the text becomes
        // the generic message with the status number appended.
        assertEquals("502 网络异常，请稍后再试502", failWith(http(502, "{\"status\":502,\"message\":null}")));
        assertEquals("500 网络异常，请稍后再试500", failWith(http(500, "{\"status\":500}")));
    }
}
