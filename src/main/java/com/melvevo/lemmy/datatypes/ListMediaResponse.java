/*
 * Wraps a list of local image views, exposed through getImages.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class ListMediaResponse {
    private List<LocalImageView> images;

    public List<LocalImageView> getImages() {
        return images;
    }
}
