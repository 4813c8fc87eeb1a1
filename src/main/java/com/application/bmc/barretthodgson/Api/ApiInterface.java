package com.application.bmc.barretthodgson.Api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit calls of the file downloads. Not streamed, so the body's content length is known.
 */
public interface ApiInterface {

    /** GETs fileUrl, resolved against the Retrofit base URL when it is relative. */
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
