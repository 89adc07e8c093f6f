/*
 * Binds each annotated view field of FolderActivity to its view in the layout, and clears those
 * fields again on unbind. The constructor lets the parent binding handle the toolbar views first,
 * then resolves every id. unbind nulls the same fields and then hands off to the parent. The held
 * target reference doubles as a flag: once it is nulled, a second unbind fails fast.
 */
package com.melvevo.reddit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class FolderActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect a repeated call.
   */
  private FolderActivity target;

  public FolderActivity_ViewBinding(FolderActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time instead of as a later null.
    target.folderDefault = Utils.findRequiredViewAsType(source, R.id.folder_default, "field 'folderDefault'", ViewGroup.class);
    target.folderDefaultSummary = Utils.findRequiredViewAsType(source, R.id.folder_type_default_summary, "field 'folderDefaultSummary'", TextView.class);
    target.removeDefault = Utils.findRequiredViewAsType(source, R.id.remove_default, "field 'removeDefault'", ImageButton.class);
    target.folderImg = Utils.findRequiredViewAsType(source, R.id.folder_img, "field 'folderImg'", ViewGroup.class);
    target.folderImgSummary = Utils.findRequiredViewAsType(source, R.id.folder_type_img_summary, "field 'folderImgSummary'", TextView.class);
    target.removeImg = Utils.findRequiredViewAsType(source, R.id.remove_img, "field 'removeImg'", ImageButton.class);
    target.folderMp4 = Utils.findRequiredViewAsType(source, R.id.folder_mp4, "field 'folderMp4'", ViewGroup.class);
    target.folderMp4Summary = Utils.findRequiredViewAsType(source, R.id.folder_type_mp4_summary, "field 'folderMp4Summary'", TextView.class);
    target.removeMp4 = Utils.findRequiredViewAsType(source, R.id.remove_mp4, "field 'removeMp4'", ImageButton.class);
    target.folderGif = Utils.findRequiredViewAsType(source, R.id.folder_gif, "field 'folderGif'", ViewGroup.class);
    target.folderGifSummary = Utils.findRequiredViewAsType(source, R.id.folder_type_gif_summary, "field 'folderGifSummary'", TextView.class);
    target.removeGif = Utils.findRequiredViewAsType(source, R.id.remove_gif, "field 'removeGif'", ImageButton.class);
    target.subredditSubfoldersSwitch = Utils.findRequiredViewAsType(source, R.id.subreddit_subfolders_switch, "field 'subredditSubfoldersSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    FolderActivity target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderDefault = null;
    target.folderDefaultSummary = null;
    target.removeDefault = null;
    target.folderImg = null;
    target.folderImgSummary = null;
    target.removeImg = null;
    target.folderMp4 = null;
    target.folderMp4Summary = null;
    target.removeMp4 = null;
    target.folderGif = null;
    target.folderGifSummary = null;
    target.removeGif = null;
    target.subredditSubfoldersSwitch = null;

    // Parent bindings are cleared last, mirroring the constructor, which set them first.
    super.unbind();
  }
}
