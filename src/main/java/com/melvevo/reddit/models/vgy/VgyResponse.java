/*
 * Holds the JSON reply of an image upload as Gson decodes it. Each @SerializedName key fills the
 * field beneath it, so the Java names can differ from the keys: "image" fills imageUrl and "url"
 * fills vgyUrl. Each field has a plain getter and setter.
 */
package com.melvevo.reddit.models.vgy;

import com.google.gson.annotations.SerializedName;

public class VgyResponse {
    /**
     * Any key missing from the reply leaves its field at the Java default: false here, null for
     * the strings and 0 for fileSize.
     */
    @SerializedName("error")
    private boolean error;

    @SerializedName("ext")
    private String extension;

    @SerializedName("filename")
    private String fileName;

    @SerializedName("filesize")
    private long fileSize;

    @SerializedName("image")
    private String imageUrl;

    @SerializedName("url")
    private String vgyUrl;

    @SerializedName("delete")
    private String deleteUrl;

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVgyUrl() {
        return vgyUrl;
    }

    public boolean isError() {
        return error;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVgyUrl(String vgyUrl) {
        this.vgyUrl = vgyUrl;
    }
}
