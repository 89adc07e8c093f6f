/*
 * Checks whether a host runs supported server software by fetching its nodeinfo document and
 * publishing the outcome through three LiveData fields. checkHost builds the URL and enqueues an
 * asynchronous Retrofit call, and the callbacks post a Server, a validity flag and, when
 * validation fails, an error message. The flag is true only when the software name is lemmy or
 * piefed in any case. The error message is never cleared, so a later valid result leaves the
 * previous text in place; observers should read it only after the flag turns false.
 */
package com.melvevo.lemmy.datatypes.server;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NodeInfoViewModel extends ViewModel {
    private final MutableLiveData<Server> server = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isHostValid = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final NodeInfoService service;

    public NodeInfoViewModel() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // Retrofit requires a base URL ending in a slash; every request here passes a full URL
        // through @Url, which replaces it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://dummy.com/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(NodeInfoService.class);
    }

    public void checkHost(String host) {
        String httpEndPoint = "https://" + host;
        if (!host.endsWith("/")) {
            httpEndPoint += "/";
        }
        httpEndPoint += "nodeinfo/2.0.json";

        // enqueue returns at once; results arrive later through postValue, which accepts values
        // from any thread.
        service.getNodeInfo(httpEndPoint).enqueue(new Callback<NodeInfoResponse>() {
            @Override
            public void onFailure(Call<NodeInfoResponse> call, Throwable t) {
                isHostValid.postValue(false);
                errorMessage.postValue("Network error: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<NodeInfoResponse> call, Response<NodeInfoResponse> response) {
                // The body is null when the response cannot be parsed or is empty, so both
                // conditions are checked before reading software.
                if (response.isSuccessful() && response.body() != null) {
                    String software = response.body().software != null
                            ? response.body().software.name : null;
                    // Posted before the software check, so getServer observers receive a Server
                    // even when the software is unrecognized or null.
                    server.postValue(new Server(host, software));

                    // Calling equalsIgnoreCase on the literal tolerates a null name, which falls
                    // to the else branch and yields the message "Software not recognized: null".
                    if ("lemmy".equalsIgnoreCase(software) || "piefed".equalsIgnoreCase(software)) {
                        isHostValid.postValue(true);
                    } else {
                        isHostValid.postValue(false);
                        errorMessage.postValue("Software not recognized: " + software);
                    }
                } else {
                    // Reached on a non-2xx status or an empty body; the message carries the HTTP
                    // status, for example "Error HTTP: 404".
                    isHostValid.postValue(false);
                    errorMessage.postValue("Error HTTP: " + response.code());
                }
            }
        });
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getIsHostValid() {
        return isHostValid;
    }

    /**
     * Returns the mutable object, unlike the other two getters, so callers can also set this value
     * directly.
     */
    public MutableLiveData<Server> getServer() {
        return server;
    }
}
