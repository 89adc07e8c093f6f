/*
 * Binds the backup screen's views to their BackupActivity fields and clears them again on unbind.
 * The superclass handles the toolbar views, so construction calls it first. Unbind clears this
 * class's fields before handing on to the superclass. Each lookup requires the view to exist in
 * the layout with the declared type. Unbind may run once: it drops the target, and a second call
 * throws.
 */
package com.melvevo.reddit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;
import com.melvevo.reddit.ui.customviews.LinkTextView;

public class BackupActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private BackupActivity target;

  public BackupActivity_ViewBinding(BackupActivity target, View source) {
    // The toolbar fields are bound first, so a missing toolbar view fails before any of this
    // screen's lookups.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is not in the inflated layout or the view is not
    // of the given class.
    target.folderDefault = Utils.findRequiredViewAsType(source, R.id.folder_default, "field 'folderDefault'", ViewGroup.class);
    target.folderDefaultSummary = Utils.findRequiredViewAsType(source, R.id.folder_default_summary, "field 'folderDefaultSummary'", TextView.class);
    target.removeDefault = Utils.findRequiredViewAsType(source, R.id.folder_default_remove, "field 'removeDefault'", ImageButton.class);
    target.folderContainer = Utils.findRequiredViewAsType(source, R.id.settings_folder_container, "field 'folderContainer'", ViewGroup.class);
    target.exportSettings = Utils.findRequiredViewAsType(source, R.id.export_settings, "field 'exportSettings'", ViewGroup.class);
    target.importSettings = Utils.findRequiredViewAsType(source, R.id.import_settings, "field 'importSettings'", ViewGroup.class);
    target.linkTextView = Utils.findRequiredViewAsType(source, R.id.link_android_text, "field 'linkTextView'", LinkTextView.class);
  }

  @Override
  public void unbind() {
    BackupActivity target = this.target;
    // target was nulled by the first unbind, so a repeat call fails here without touching the
    // superclass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderDefault = null;
    target.folderDefaultSummary = null;
    target.removeDefault = null;
    target.folderContainer = null;
    target.exportSettings = null;
    target.importSettings = null;
    target.linkTextView = null;

    // Runs after this class's own fields are cleared; the superclass then releases the toolbar
    // bindings.
    super.unbind();
  }
}
