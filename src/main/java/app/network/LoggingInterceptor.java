/*
 * Logs each request's method, URL, headers and body, then passes the request on. Afterwards it
 * logs the response code, message, elapsed milliseconds, URL, request body and response body text,
 * and returns the response unchanged. Bodies are decoded with the charset named in their content
 * type, or UTF-8 if none is named.
 */
package app.network;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

// APP内打印网络请求日志
public class LoggingInterceptor implements Interceptor {
    public final Charset charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String body = null;
        RequestBody requestBody = request.body();
        // The body is copied into a buffer to be read as text. A request with no body logs null.
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = this.charset;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(this.charset);
            }
            body = buffer.readString(charset);
        }
        // Each header line from Headers already ends in a newline, so body follows without a
        // separator.
        Logger.d("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s",
                request.method(),
                request.url(),
                request.headers(),
                body);

        long startTime = System.nanoTime();
        Response response = chain.proceed(request);
        long endTime = System.nanoTime();
        // The time covers the rest of the chain but not the logging above. For example,
        // 250,000,000 ns gives 250 ms.
        long time = TimeUnit.NANOSECONDS.toMillis(endTime - startTime);

        ResponseBody responseBody = response.body();

        BufferedSource source = responseBody.source();
        // Loads the whole response body into the source's buffer so the clone below gets all of
        // it. The full body is held in memory.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        Charset charset = this.charset;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // On an unsupported charset name, UTF-8 is kept and logging goes on.
            try {
                charset = contentType.charset(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // read a copy so the response body stays available to the caller
        String json = buffer.clone().readString(charset);
        Logger.d("收到响应 code:%s msg：%s 响应时间%s\n请求url：%s\n请求body：%s\n响应body：%s",
                response.code(),
                response.message(),
                time,
                response.request().url(),
                body,
                json);

        return response;
    }
}
