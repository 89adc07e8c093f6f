/*
 * Retrofit interface for one multipart POST to the upload path relative to the holder's base URL;
 * the returned Call runs only when executed or enqueued.
 */
package app.vgy;

import retrofit2.Call;

import com.melvevo.reddit.models.vgy.VgyResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;

public interface VgyService {


    @Multipart
    @POST("upload")
    Call<VgyResponse> uploadImage(
        @Part MultipartBody.Part file
    );
}
