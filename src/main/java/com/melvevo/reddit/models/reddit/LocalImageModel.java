/*
 * Turns Lemmy local-image views into ContributionModel items that hold the pictrs alias and its
 * delete token, with the uploader set as creator. The image and delete URLs are assembled on each
 * call from the host that LemmyApi reports at that moment, so they follow a change of instance.
 * The id is derived from the alias, so the same alias always maps to the same id.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

import api.LemmyApi;
import app.avatars.UserTextFormatter;

import com.melvevo.lemmy.datatypes.LocalImage;
import com.melvevo.lemmy.datatypes.LocalImageView;
import com.melvevo.lemmy.ui.person.PersonModel;

import java.util.ArrayList;
import java.util.List;

public class LocalImageModel extends ContributionModel {
    private String pictrsAlias;
    private String deleteToken;

    public LocalImageModel(LocalImageView localImageView) {
        populate(localImageView.getLocal_image());
        setCreator(new PersonModel(localImageView.getPerson()));
    }

    /**
     * A null input list gives an empty list rather than null; each view becomes one model, in
     * order.
     */
    public static List<LocalImageModel> fromViews(List<LocalImageView> localImageViews) {
        final List<LocalImageModel> list = new ArrayList<>();

        if (localImageViews != null) {
            for (LocalImageView localImageView1 : localImageViews) {
                list.add(new LocalImageModel(localImageView1));
            }
        }

        return list;
    }

    private void populate(LocalImage localImage) {
        // The id is the alias's String.hashCode written in decimal, possibly negative, so two
        // different aliases can share an id if their hashes collide.
        setId(String.valueOf(localImage.getPictrs_alias().hashCode()));
        // The server's published string is converted to epoch milliseconds for the superclass.
        setPublished(UserTextFormatter.parseTimeMillis(localImage.getPublished()));
        setPictrsAlias(localImage.getPictrs_alias());
        setDeleteToken(localImage.getPictrs_delete_token());
    }

    public void setDeleteToken(String deleteToken) {
        this.deleteToken = deleteToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPictrsAlias() {
        return pictrsAlias;
    }

    public String getDeleteUrl() {
        return "https://" + LemmyApi.getInstance().getHost() +  "/pictrs/image/delete/" + getDeleteToken() + "/" + getPictrsAlias();
    }

    public String getDeleteToken() {
        return deleteToken;
    }

    public String getImageUrl() {
        return "https://" + LemmyApi.getInstance().getHost() +  "/pictrs/image/" + getPictrsAlias();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields come first, then alias and token, matching the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pictrsAlias);
        dest.writeString(this.deleteToken);
    }

    public void setPictrsAlias(String pictrsAlias) {
        this.pictrsAlias = pictrsAlias;
    }

    public LocalImageModel() {
    }

    protected LocalImageModel(Parcel in) {
        super(in);
        this.pictrsAlias = in.readString();
        this.deleteToken = in.readString();
    }

    public static final Parcelable.Creator<LocalImageModel> CREATOR = new Parcelable.Creator<LocalImageModel>() {
        @Override
        public LocalImageModel createFromParcel(Parcel source) {
            return new LocalImageModel(source);
        }

        @Override
        public LocalImageModel[] newArray(int size) {
            return new LocalImageModel[size];
        }
    };

}
