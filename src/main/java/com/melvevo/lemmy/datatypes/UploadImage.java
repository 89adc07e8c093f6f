/*
 * Write-only holder of one auth string; with no getter, only reflective code reads it.
 */
package com.melvevo.lemmy.datatypes;

public class UploadImage {
    private String auth;

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
