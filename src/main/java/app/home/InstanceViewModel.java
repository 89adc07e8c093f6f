package app.home;

import api.LemmyApi;

import androidx.lifecycle.C_2;

import base.BaseViewModel;

public class InstanceViewModel extends BaseViewModel {
    /**
     * Starts with the LemmyApi host as it is when the model is constructed.
     */
    public C_2<String> instance = new C_2<>(LemmyApi.getInstance().getHost());

    public C_2<String> getInstance() {
        return instance;
    }
}
