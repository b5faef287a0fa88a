package app.network;

import g.f.a.e;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import r.d0;
import r.g0;
import r.h0;
import r.j0;
import r.o0.h.f;
import r.x;
import r.y;

import s.i;

// APP内打印网络请求日志
public class LoggingInterceptor implements x {
    public final Charset charset = Charset.forName("UTF-8");

    @Override
    public h0 a(x.a chain) throws IOException {
        f intercept = (f) chain;
        d0 request = intercept.e;

        String body = null;
        g0 requestBody = request.d;
        if (requestBody != null) {
            s.f buffer = new s.f();
            requestBody.d(buffer);
            Charset charset = this.charset;
            y contentType = requestBody.b();
            if (contentType != null) {
                charset = contentType.a(this.charset);
            }
            body = buffer.O(charset);
        }
        e.a("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s",
                request.b,
                request.a_3,
                request.c,
                body);

        long startTime = System.nanoTime();
        h0 response = intercept.b(request, intercept.b, intercept.c);
        long endTime = System.nanoTime();
        long time = TimeUnit.NANOSECONDS.toMillis(endTime - startTime);

        j0 responseBody = response.k;

        i source;
        source = responseBody.l();
        source.d(Long.MAX_VALUE);
        s.f buffer = source.a();

        Charset charset = this.charset;
        y contentType = responseBody.k();
        if (contentType != null) {
            try {
                charset = contentType.a(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // read a copy so the response body stays available to the caller
        String json = buffer.clone().O(charset);
        e.a("收到响应 code:%s msg：%s 响应时间%s\n请求url：%s\n请求body：%s\n响应body：%s",
                response.g_4,
                response.h_2,
                time,
                response.e.a_3,
                body,
                json);

        return response;
    }
}
