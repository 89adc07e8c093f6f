/*
 * Exposes the API host, read once when the view model is created, as observable LiveData.
 */
package app.home;

import api.LemmyApi;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

public class InstanceViewModel extends BaseViewModel {
    public MutableLiveData<String> instance = new MutableLiveData<>(LemmyApi.getInstance().getHost());

    public MutableLiveData<String> getInstance() {
        return instance;
    }
}
