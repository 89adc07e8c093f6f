/*
 * TrendingPresenter's target: the community list arrives here, and progress and error calls come
 * through BaseView.
 */
package trending;

import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.ArrayList;

import views.BaseView;

/**
 * The trending communities list.
 */
public interface TrendingView extends BaseView {

    void showSubreddits(ArrayList<SubredditModel> subreddits);
}
