/*
 * A PagedView of SubmissionModel items, adding no members of its own.
 */
package app.ui.base;

import views.PagedView;

import com.melvevo.reddit.models.reddit.SubmissionModel;

public interface SubmissionView extends PagedView<SubmissionModel> {
  
}
