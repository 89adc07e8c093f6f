/*
 * Builds FrameLayout parameters for a gallery card: a square when full preview is off or the
 * gallery is empty, otherwise a fixed width with a height scaled by one item's clamped aspect
 * ratio.
 */
package com.melvevo.reddit.ui.adapters;

import android.widget.FrameLayout;

import app.config.RemoteConfig;

import app.settings.SettingsUtils;

import com.melvevo.reddit.models.generic.ImageModel;

import java.util.List;

class ImageSizing {

  public static FrameLayout.LayoutParams createLayoutParams(List<ImageModel> gallery,
      int width) {

    int intSize = width + 3;

    // preview mode disabled or empty gallery force crop center
    if (!(SettingsUtils.getInstance().isCardsFullPreview()) || gallery.isEmpty()) {
      return new FrameLayout.LayoutParams(intSize, intSize);
    }

    // Gallery is non-empty here. Because of >=, ties pick the later item.
    ImageModel tallestGalleryItem = gallery.get(0);
    for (ImageModel i : gallery) {
      if (i.getHeight() >= tallestGalleryItem.getHeight()) tallestGalleryItem = i;
    }

    // first image instead of the tallest
    if (RemoteConfig.isGalleryViewFit()) {
      tallestGalleryItem = gallery.get(0);
    }

    float aspectRatio =
        aspectRatio(tallestGalleryItem.getWidth(), tallestGalleryItem.getHeight());
    float clampedRatio = clampRatio(aspectRatio);
    // Example: width 1000 gives intSize 1003; an 800x1600 item has ratio 2.0, which is clamped to
    // 1.5, so the height is round(1504.5) = 1505, under the 4096 cap.
    int height = Math.round(intSize * clampedRatio);
    int clampedHeight = Math.min(height, 4096);

    return new FrameLayout.LayoutParams(intSize, clampedHeight);
  }

  /**
   * Returns height over width; a zero or negative side yields 1, which is treated as a square.
   */
  private static float aspectRatio(int width, int height) {
    if (width > 0 && height > 0) {
      return height / (float) width;
    }
    return 1f;
  }

  /**
   * Keeps heights between a quarter and one and a half times the width.
   */
  private static float clampRatio(float ratio) {
    return Math.max(0.25f, Math.min(ratio, 1.5f));
  }

}
