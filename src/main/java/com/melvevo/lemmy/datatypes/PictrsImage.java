/*
 * Holds an uploaded image's file name and delete token. Its fields are package-private, so
 * same-package code can access them directly.
 */
package com.melvevo.lemmy.datatypes;

public class PictrsImage {

    String delete_token;
    String file;

    public String getDelete_token() {
        return delete_token;
    }

    public String getFile() {
        return file;
    }
}
