/*
 * Read-only url, delete_url, msg and a list of ImageFile entries; each is null when the
 * deserialized data lacks it.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class UploadImageResponse {
    private String delete_url;
    private List<ImageFile> files;
    private String msg;
    private String url;

    public String getDelete_url() {
        return delete_url;
    }

    public List<ImageFile> getFiles() {
        return files;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
