/*
 * Retrofit turns each declaration into a call to a full URL given through @Url. The reply comes
 * back as a String, and the caller's token is sent as the Authorization header.
 */
package com.android.jsbcmasterapp.utils.retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The three kinds of request ApiRequest sends; every one carries the login token.
 */
public interface ApiService {

    @GET
    Call<String> getCall(@Url String url, @Header("Authorization") String token);

    /**
     * The caller builds the body, so its content type is whatever that RequestBody carries.
     */
    @POST
    Call<String> postJsonCall(@Url String url, @Body RequestBody body, @Header("Authorization") String token);

    /**
     * One multipart part, typically one file.
     */
    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part MultipartBody.Part file, @Header("Authorization") String token);
}
