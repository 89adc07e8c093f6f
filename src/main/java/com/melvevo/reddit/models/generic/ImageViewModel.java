/*
 * Pairs an image, fixed at construction, with a selection flag that setSelected changes in place,
 * so a gallery item can be toggled without building a new object.
 */
package com.melvevo.reddit.models.generic;

/**
 * An image of the gallery grid with its selection state.
 */
public class ImageViewModel {
    private final ImageModel imageModel;
    private boolean selected;

    public ImageViewModel(ImageModel imageModel, boolean selected) {
        this.imageModel = imageModel;
        this.selected = selected;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
