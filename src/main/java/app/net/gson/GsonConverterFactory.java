package app.net.gson;

import com.google.gson.Gson;

import g.e.c.s_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import r.g0;
import r.j0;

import u.c0;
import u.h;

/** A converter factory which uses Gson to write request bodies and read response bodies. */
public final class GsonConverterFactory extends h.a {
	public final Gson gson;

	public GsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	/**
	 * Builds the request-body converter. The adapter is looked up once here and then reused for
	 * every value converted.
	 */
	@Override public h<?, g0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, c0 retrofit) {
		s_2<?> adapter = gson.d(new g.e.c.w.a<>(type));
		return new GsonRequestBodyConverter<>(gson, adapter);
	}

	/**
	 * Builds the response-body converter, using the same per-type adapter lookup.
	 */
	@Override public h<j0, ?> b(Type type, Annotation[] annotations, c0 retrofit) {
		s_2<?> adapter = gson.d(new g.e.c.w.a<>(type));
		return new GsonResponseBodyConverter<>(gson, adapter);
	}
}
