/*
 * An OkHttp interceptor that, before forwarding each request, makes a blocking POST to the
 * "user/get-token" endpoint with an empty JSON object as its body. If the reply's code field is
 * 200, it saves the returned token in preferences under "token". It then forwards the original
 * request with that stored token and two fixed headers added. requestPost writes the preference
 * key and httpRequest reads it, so the token refresh always runs before the header is built.
 */
package com.example.cp800.http.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.example.cp800.BuildConfig;
import com.example.cp800.SpApplication;
import com.example.cp800.utils.SPUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求拦截器
 */
public class HttpRequestInterceptor implements Interceptor {

    private final static String KIND_ANDROID = "android";

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            // requestPost catches all of its own exceptions, so a failed refresh never blocks the
            // request. The header then carries the token stored earlier, or an empty string if
            // none was ever saved.
            requestPost(getTokenReqBody());
            return httpRequest(chain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpRequest(chain);
    }

    public Response httpRequest(Chain chain) throws IOException {
        Request request = chain.request();
        // The URL is rebuilt without changes, so the request goes to the same address with the
        // same query.
        HttpUrl httpUrl = request.url().newBuilder().build();
        // addHeader appends rather than replaces, so a header the caller already set under these
        // names is sent twice.
        return chain.proceed(request.newBuilder()
          .addHeader("app-token", SPUtil.newInstance(SpApplication.instance.getApplicationContext()).getString("token", ""))
          .addHeader("d", KIND_ANDROID).addHeader("p", "2")
          .method(request.method(), request.body()).url(httpUrl).build());
    }

    private RequestBody requestBody(String content) {
        return RequestBody.create(MediaType.parse("application/json"), content);
    }

    private String getTokenReqBody() {
        // An empty fastjson object serialises to "{}", so the token call always sends an empty
        // JSON body.
        JSONObject reqBody = new JSONObject();
        return reqBody.toString();
    }
    //主动调用一次http请求，来获取token
    private void requestPost(String content) {
        //创建URL对象
        try {
            byte[] param = content.getBytes();
            URL pathUrl = new URL(BuildConfig.BASE_URL + "user/get-token");
            HttpURLConnection conn = (HttpURLConnection) pathUrl.openConnection();
            //设置连接超时为30秒
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true); // 设置允许输出
            conn.setDoInput(true); // 设置允许输入
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // 开启重定向
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
            writer.write(param);
            writer.flush();
            writer.close();
            // The "\\A" delimiter makes Scanner return the whole response as one token. A non-2xx
            // status makes getInputStream throw, which is caught below and leaves the stored token
            // unchanged.
            JSONObject result = JSONObject.parseObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            // getIntValue gives 0 when "code" is missing, so only an explicit 200 overwrites the
            // saved token.
            if (result.getIntValue("code") == 200) {
                SPUtil.newInstance(SpApplication.instance.getApplicationContext()).putString("token", result.getString("data"));
            }
            conn.disconnect();
        } catch (Exception e) {
            //do nothing
        }
    }
}
