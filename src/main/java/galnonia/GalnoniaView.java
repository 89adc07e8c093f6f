/*
 * View contract that adds calls to display a galnonia and a subreddit list to BaseView.
 */
package galnonia;

import views.BaseView;

import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.List;

public interface GalnoniaView extends BaseView {
   void showGalnonia(GalnoniaModel galnonia);

   void showSubreddits(List<SubredditModel> subreddits);
}
