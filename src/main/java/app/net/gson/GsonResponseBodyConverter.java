/*
 * Reads a Retrofit response body as JSON into the target type with the Gson TypeAdapter for it,
 * closing the body afterwards.
 */
package app.net.gson;

import com.google.gson.Gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	public final Gson gson;
	public final TypeAdapter<T> adapter;

	public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override public T convert(ResponseBody value) throws IOException {
		// The body's reader, decoding with the content-type charset (UTF-8 without one)
		Reader reader = value.charStream();
		JsonReader jsonReader = gson.newJsonReader(reader);
		try {
			return adapter.read(jsonReader);
		} finally {
			// The body is closed whether the adapter returns or throws, releasing its underlying
			// stream.
			value.close();
		}
	}
}
