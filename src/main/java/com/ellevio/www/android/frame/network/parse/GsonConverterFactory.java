/*
 * Retrofit converter factory that builds the JSON request and response converters around one
 * shared Gson instance. Each request gets a TypeAdapter looked up for the declared parameter type.
 * Each response gets the target type, and GsonResponseBodyConverter checks the status field before
 * Gson parses the body.
 */
package com.ellevio.www.android.frame.network.parse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

	/**
	 * Uses a Gson with default settings.
	 */
	public static GsonConverterFactory create() {
		return create(new Gson());
	}

	public static GsonConverterFactory create(Gson gson) {
		return new GsonConverterFactory(gson);
	}

	private final Gson gson;

	private GsonConverterFactory(Gson gson) {
		// A null Gson fails here at construction instead of on the first request or response.
		if (gson == null) {
			throw new NullPointerException("gson == null");
		}
		this.gson = gson;
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
			Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

		// The adapter matches the parameter's declared type, so generic types such as lists keep
		// their element type.
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new GsonRequestBodyConverter<>(gson, adapter);
	}


	@Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
															Annotation[] annotations, Retrofit retrofit) {
		return new GsonResponseBodyConverter<>(gson, type);
	}
}
