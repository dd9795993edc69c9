/*
 * Sends form-encoded POST requests to one of two base URLs and hands the result to a callback.
 * postData and postData2 each start a coroutine on the IO dispatcher and call the shared ApiCall
 * interface through their own Retrofit instance. They either parse the raw body with Gson into the
 * requested class or pass an error string. The Retrofit clients and API proxies are built lazily
 * on first use and then reused. The handler runs on a background thread and never receives two
 * non-null arguments.
 */
package com.ixrenix.spin.app.objects

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

object NetworkCall {
//    use this call to make api call. callback will provide result in data class of provided classType, or if error it will provide json error's string.
    fun <T> postData(
        endPoint: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        classType: Class<T>,
        handler: (T?, String?) -> Unit
    ) {
        // GlobalScope ties the request to no lifecycle, so it runs to completion even if the
        // caller goes away. The handler runs on an IO thread, so UI work inside it has to be
        // posted to the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = api.postData(endPoint, params, headers)
                if (response.isSuccessful) {
                    // The body stream can be read only once, so it is read into a string here and
                    // reused for both the empty check and parsing.
                    val res: String? = response.body()?.string()
                    if (res.isNullOrEmpty()) {
                        // Retrofit sets no error body on a successful response, so an empty 2xx
                        // body reaches the handler as (null, null).
                        handler(null, response.errorBody()?.string())
                        return@launch
                    }
                    // Gson fills the class given by classType from matching JSON keys; for
                    // example, Login::class.java yields a Login whose status, data and msg come
                    // from the body.
                    handler(Gson().fromJson(res, classType), null)
                    return@launch
                } else {
                    // A non-2xx status passes the server's error body as text, which may itself be
                    // null.
                    handler(null, response.errorBody()?.string())
                    return@launch
                }
            } catch (e: Exception) {
                // Any exception in the request, such as a timeout or an unresolved host, or in
                // parsing ends here with the same fixed message.
                handler(null, "No Connection to server.")
                return@launch
            }
        }
    }
    /**
     * Same flow as postData, but sent through api2, so the endpoint resolves against BASE_URL2.
     */
    fun <T> postData2(
        endPoint: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        classType: Class<T>,
        handler: (T?, String?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = api2.postData(endPoint, params, headers)
                if (response.isSuccessful) {
                    val res: String? = response.body()?.string()
                    if (res.isNullOrEmpty()) {
                        handler(null, response.errorBody()?.string())
                        return@launch
                    }
                    handler(Gson().fromJson(res, classType), null)
                    return@launch
                } else {
                    handler(null, response.errorBody()?.string())
                    return@launch
                }
            } catch (e: Exception) {
                handler(null, "No Connection to server.")
                return@launch
            }
        }
    }

    /**
     * Built once on first access to api; a connect may take up to 50 seconds and each read up to
     * 30 before the call fails into the catch branch.
     */
    internal val retrofit: Retrofit by lazy {
        val logging = HttpLoggingInterceptor()
        // request lines only; bodies and headers carry tokens
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val okHttpClient =
            OkHttpClient.Builder().addInterceptor(logging).connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build()
        // Retrofit needs a base URL ending in a slash; a relative endPoint such as login.php is
        // appended after api_v2/.
        Retrofit.Builder().baseUrl(NetworkData.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient).build()
    }
    /**
     * Same client setup as retrofit, differing only in its base URL.
     */
    internal val retrofit2: Retrofit by lazy {
        val logging = HttpLoggingInterceptor()
        // request lines only; bodies and headers carry tokens
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val okHttpClient =
            OkHttpClient.Builder().addInterceptor(logging).connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build()
        Retrofit.Builder().baseUrl(NetworkData.BASE_URL2)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient).build()
    }

    /**
     * The proxy is created once and shared by every postData call.
     */
    val api: ApiCall by lazy {
        retrofit.create(ApiCall::class.java)
    }
    val api2: ApiCall by lazy {
        retrofit2.create(ApiCall::class.java)
    }

    interface ApiCall {
        @FormUrlEncoded
        @POST
        suspend fun postData(
            @Url endPoint: String,
            @FieldMap params: Map<String, String>,
            @HeaderMap headers: Map<String, String>
        ): Response<ResponseBody>
    }

}
