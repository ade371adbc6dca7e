/*
 * Serializes a request value into a UTF-8 JSON request body, using the Gson adapter that the
 * factory paired with the parameter type.
 */
package com.ellevio.www.android.frame.network.parse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter {
	/**
	 * The charset declared here must match UTF_8 below, which the writer actually uses.
	 */
	private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final Gson gson;
	private final TypeAdapter<T> adapter;

	public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	public RequestBody toRequestBody(T value) throws IOException {
		Buffer buffer = new Buffer();
		// Writes into an in-memory okio Buffer through a UTF-8 writer, so nothing touches the
		// network while serializing.
		Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
		JsonWriter jsonWriter = gson.newJsonWriter(writer);
		adapter.write(jsonWriter, value);
		// Closing the JsonWriter flushes the writer chain into the buffer; reading the ByteString
		// before this could lose characters still held in the writer.
		jsonWriter.close();
		return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
	}

	@Override
	public Object convert(Object o) throws IOException {
		// The cast is unchecked, so the value's type has to agree with the adapter the factory
		// chose for this parameter.
		return this.toRequestBody((T) o);
	}
}
