/*
 * Fills the gallery view's counter and pager fields from an inflated hierarchy and clears them
 * again on unbind. The constructor fails through findRequiredViewAsType if either ID is absent or
 * holds a view of another type. unbind works once; a second call throws, because target has
 * already been set to null.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class GalleryPagerView_ViewBinding implements Unbinder {
    private GalleryPagerView target;

    public GalleryPagerView_ViewBinding(GalleryPagerView target, View source) {
        this.target = target;

        target.countTextView = Utils.findRequiredViewAsType(source, R.id.item_gallery_count, "field 'countTextView'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GalleryPagerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countTextView = null;
        target.viewPager = null;
    }
}
