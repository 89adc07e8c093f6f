/*
 * Holds an upload message and a list of uploaded images. The list is null when unset.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class PictrsImages {

    String msg;
    List<PictrsImage> files;

    public List<PictrsImage> getFiles() {
        return files;
    }

    public String getMsg() {
        return msg;
    }
}
