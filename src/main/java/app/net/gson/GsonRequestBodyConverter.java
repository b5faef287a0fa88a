package app.net.gson;

import com.google.gson.Gson;

import g.e.c.s_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import r.e0;
import r.g0;
import r.y;

import s.f;
import s.g_2;

import u.h;

public final class GsonRequestBodyConverter<T> implements h<T, g0> {
	public static final y MEDIA_TYPE = y.c("application/json; charset=UTF-8");
	public static final Charset UTF_8 = Charset.forName("UTF-8");

	public final Gson gson;
	public final s_2<T> adapter;

	public GsonRequestBodyConverter(Gson gson, s_2<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	/**
	 * Output is always encoded as UTF-8, which matches the charset declared in MEDIA_TYPE.
	 */
	@Override public g0 a(T value) throws IOException {
		f buffer = new f();
		Writer writer = new OutputStreamWriter(new g_2(buffer), UTF_8);
		g.e.c.x.c jsonWriter = gson.f(writer);
		adapter.b(jsonWriter, value);
		// Close before reading the buffer, so characters still held in the writer chain reach it.
		jsonWriter.close();
		return new e0(MEDIA_TYPE, buffer.T());
	}
}
