/*
 * Presenter for a galnonia and its subreddits, built on BasePresenter's view attachment. The
 * galnonia and subreddits fields are written by showGalnonia, showSubreddits and setSubreddits,
 * and read back by getSubreddits and refresh. Most event handlers, including subscribe and
 * unsubscribe through refreshSubscriptions, ask an attached view to show loading. onLoadingChanged
 * runs the base handling and then notifies hook when loading ends.
 */
package galnonia;

import android.text.TextUtils;

import app.presenter.BasePresenter;

import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last galnonia and subreddit list, so refresh can push them again to a view that
 * reattaches. View calls are skipped while no view is attached.
 */
public class GalnoniaSubscriptionPresenter extends BasePresenter<GalnoniaView> {
   /**
    * Called from onLoadingChanged each time loading becomes false.
    */
   GalnoniaHook hook = new GalnoniaHook();
   /**
    * Null until showGalnonia first runs; refresh skips it while null.
    */
   private GalnoniaModel galnonia;
   /**
    * Starts as an empty list, so refresh pushes an empty list before any data is set; only
    * setSubreddits(null) or showSubreddits(null) makes refresh skip it.
    */
   private List<SubredditModel> subreddits = new ArrayList<>();

   private void refreshSubscriptions(SubscriptionViewModel subscription, String name, boolean subscribe) {
      if(this.isViewAttached()) {
         this.getView().showLoading();
      }

   }

   private void showGalnonia(GalnoniaModel galnonia) {
      this.galnonia = galnonia;
      if(this.isViewAttached()) {
         this.getView().showGalnonia(galnonia);
      }

   }

   private void showSubreddits(List<SubredditModel> subreddits) {
      this.subreddits = subreddits;
      if(this.isViewAttached()) {
         this.getView().showSubreddits(subreddits);
      }

   }

   /**
    * Returns the stored list itself, so changes made through it also change what refresh will
    * show.
    */
   public List<SubredditModel> getSubreddits() {
      return this.subreddits;
   }

   public void onCreated(String name, String displayName, String description, String subreddit) {
      if(this.isViewAttached()) {
         this.getView().showLoading();
      }

      List<String> subredditNames = new ArrayList<>();
      // TextUtils.isEmpty treats null and "" alike, so neither one adds an entry.
      if(!TextUtils.isEmpty(subreddit)) {
         subredditNames.add(subreddit);
      }

   }

   @Override
   public void onLoadingChanged(boolean loading) {
      super.onLoadingChanged(loading);
      // The hook fires on every false, even when loading was already false.
      if(!loading) {
         this.hook.onChanged();
      }

   }

   public void onGalnoniaLoaded(Galnonia galnonia) {
      if(this.isViewAttached()) {
         this.getView().showLoading();
      }

   }

   public void onGalnoniaSaved(GalnoniaModel galnonia, List<String> subredditNames) {
      if(this.isViewAttached()) {
         this.getView().showLoading();
      }

   }

   public void onSubscriptionChanged(SubscriptionViewModel subscription, String name, String newName) {
      if(this.isViewAttached()) {
         this.getView().showLoading();
      }

   }

   public void onSubscriptionSelected(SubscriptionViewModel subscription) {
   }

   public void onSubscriptionUpdated(String name, String displayName, String description, String subreddit) {
      if(this.isViewAttached()) {
         this.getView().showLoading();
      }

   }

   /**
    * Re-sends through showGalnonia and showSubreddits, which store the same values again before
    * pushing them.
    */
   public void refresh() {
      if(this.isViewAttached()) {
         if(this.galnonia != null) {
            this.showGalnonia(this.galnonia);
         }

         if(this.subreddits != null) {
            this.showSubreddits(this.subreddits);
         }
      }

   }

   /**
    * Unlike showSubreddits, this stores the list without updating the view. It shows only on the
    * next refresh.
    */
   public void setSubreddits(List<SubredditModel> subreddits) {
      this.subreddits = subreddits;
   }

   public void subscribe(SubscriptionViewModel subscription, String name) {
      this.refreshSubscriptions(subscription, name, true);
   }

   public void unsubscribe(SubscriptionViewModel subscription, String name) {
      this.refreshSubscriptions(subscription, name, false);
   }
}
