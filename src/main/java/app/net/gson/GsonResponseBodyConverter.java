package app.net.gson;

import com.google.gson.Gson;

import g.e.c.s_2;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import r.j0;
import r.y;

import u.h;

public final class GsonResponseBodyConverter<T> implements h<j0, T> {
	public final Gson gson;
	public final s_2<T> adapter;

	public GsonResponseBodyConverter(Gson gson, s_2<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	/**
	 * The body is closed in every case, even when the adapter throws. Each body can therefore be
	 * converted only once.
	 */
	@Override public T a(j0 value) throws IOException {
		Gson localGson = gson;
		// Reuse the body's cached reader, creating it from the source and content-type charset on first use
		Reader reader = value.e_3;
		if (reader == null) {
			y contentType;
			// Without a content type, UTF-8 is used.
			reader = new j0.a(value.l(), (contentType = value.k()) != null ? contentType.a(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);
			value.e_3 = reader;
		}
		Objects.requireNonNull(localGson);
		g.e.c.x.a jsonReader = new g.e.c.x.a(reader);
		jsonReader.f = localGson.k;
		try {
			return adapter.a(jsonReader);
		} finally {
			value.close();
		}
	}
}
