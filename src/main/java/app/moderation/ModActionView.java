/*
 * Paged view of ModActionModel items, driven by ModActionPresenter.
 */
package app.moderation;

import views.PagedView;

import com.melvevo.reddit.models.reddit.ModActionModel;

public interface ModActionView extends PagedView<ModActionModel> {
}
