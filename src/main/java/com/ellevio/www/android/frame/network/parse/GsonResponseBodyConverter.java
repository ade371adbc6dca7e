package com.ellevio.www.android.frame.network.parse;

import com.google.gson.Gson;
import com.ellevio.www.android.frame.bean.WrapperBean;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Parses an envelope response and throws ServerException unless its status is 200.
 */
public class GsonResponseBodyConverter<T> implements Converter {
    private final Gson gson;
    private final Type type;
    /**
     * These fields outlive a single call. A response with no status or msg keeps the previous
     * values, and statusCode starts at 0.
     */
    private String errorMessage;
    private int statusCode;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T fromResponseBody(ResponseBody body) throws IOException {
        // string() reads the whole body at once, and the body cannot be read again.
        String response = body.string();
        T ole = null;

        // This matches any type whose name contains java.lang.String, including generic types with
        // a String parameter.
        if (this.type.toString().contains("java.lang.String")) {
            // String results are wrapped so they parse like a regular server response
            WrapperBean<Object> wrapBean = new WrapperBean<>();
            wrapBean.status = 200;
            wrapBean.data = response;
            // The wrapper is round-tripped through JSON so Gson builds the requested type. For
            // example, body "ok" becomes status 200 with data "ok".
            ole = this.gson.fromJson(this.gson.toJson(wrapBean), this.type);
        } else {

            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("status")) {
                    this.statusCode = jsonObject.getInt("status");
                }
                if (!jsonObject.isNull("msg")) {
                    this.errorMessage = jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                // A non-JSON body is only logged. It then throws with the previous status (0 on
                // first use) unless that status was 200.
                e.printStackTrace();
            }


            if (this.statusCode != 200) {
                throw new ServerException(this.statusCode, this.errorMessage);
            }

            ole = this.gson.fromJson(response, this.type);
        }

        return ole;
    }

    @Override
    public Object convert(Object o) throws IOException {
        return this.fromResponseBody((ResponseBody) o);
    }
}
