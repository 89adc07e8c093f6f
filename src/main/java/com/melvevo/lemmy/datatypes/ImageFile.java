/*
 * Pairs an uploaded file name with its delete token; both are strings read through getters.
 */
package com.melvevo.lemmy.datatypes;

public class ImageFile {
    private String delete_token;
    private String file;

    public String getDelete_token() {
        return delete_token;
    }

    public String getFile() {
        return file;
    }
}
