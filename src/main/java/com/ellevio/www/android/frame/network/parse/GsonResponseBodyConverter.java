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

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T fromResponseBody(ResponseBody body) throws IOException {
        // string() reads the whole body at once, and the body cannot be read again.
        String response = body.string();
        T result = null;
        // The converter serves every call of its method, so status and msg belong to this body
        // alone: a body with no status fails with 0.
        String errorMessage = null;
        int statusCode = 0;

        // A plain String result takes the body as it came.
        if (this.type == String.class) {
            result = (T) response;
        } else if (this.type.toString().endsWith("<java.lang.String>")) {
            // A wrapper of String data is wrapped so it parses like a regular server response
            WrapperBean<Object> wrapBean = new WrapperBean<>();
            wrapBean.status = 200;
            wrapBean.data = response;
            // The wrapper is round-tripped through JSON so Gson builds the requested type. For
            // example, body "ok" becomes status 200 with data "ok".
            result = this.gson.fromJson(this.gson.toJson(wrapBean), this.type);
        } else {

            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("status")) {
                    statusCode = jsonObject.getInt("status");
                }
                if (!jsonObject.isNull("msg")) {
                    errorMessage = jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                // A non-JSON body is only logged. It then throws with status 0.
                e.printStackTrace();
            }


            if (statusCode != 200) {
                throw new ServerException(statusCode, errorMessage);
            }

            result = this.gson.fromJson(response, this.type);
        }

        return result;
    }

    @Override
    public Object convert(Object o) throws IOException {
        return this.fromResponseBody((ResponseBody) o);
    }
}
