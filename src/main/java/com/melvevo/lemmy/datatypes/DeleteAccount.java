/*
 * Write-only request for deleting an account, carrying auth, the password and a flag for also
 * deleting content. delete_content defaults to false, so content is kept unless the flag is set.
 */
package com.melvevo.lemmy.datatypes;

public class DeleteAccount {

    private String auth;
    private boolean delete_content;
    private String password;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setDelete_content(boolean delete_content) {
        this.delete_content = delete_content;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
