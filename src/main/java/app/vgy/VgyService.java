package app.vgy;

import app.network.ApiCall;

import com.melvevo.reddit.models.vgy.VgyResponse;

import ja.l_2;
import ja.o_2;
import ja.q_2;

import okhttp3.MultipartBody;

public interface VgyService {


    /**
     * The relative path upload resolves against the base URL set in VgyClientHolder.
     */
    @l_2
    @o_2("upload")
    ApiCall<VgyResponse> uploadImage(
        @q_2 MultipartBody.Part file
    );
}
