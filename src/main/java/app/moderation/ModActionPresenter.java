/*
 * Presents mod actions to a ModActionView and replays results cached while detached when a view
 * attaches. attachView binds first and then restores, and detachView resets the loader when the
 * attached flag is false.
 */
package app.moderation;

import app.presenter.BasePresenter;

import com.melvevo.reddit.models.reddit.ModActionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import logging.Logger;

import java.util.ArrayList;

public class ModActionPresenter extends BasePresenter<ModActionView> {
    /**
     * Held for callers through getModActions and setModActions; nothing else in this class reads
     * it.
     */
    protected ArrayList<ModActionModel> modActions;
    ModActionLoader loader;
    ArrayList<ModActionModel> pendingThings;
    ArrayList<ModActionModel> pendingNext;

    public ModActionPresenter() {
        this.modActions = new ArrayList();

        this.loader = new ModActionLoader();
    }

    private void loadModActions(SubscriptionViewModel sub, final boolean append) {
        // The view is optional here; loading is shown only while one is bound.
        if (isViewAttached()) {
            getView().showLoading();
        }
        sub.getName();
    }

    @Override
    public void detachView(boolean attached) {
        super.detachView(attached);
        // Only a detach with attached false resets the loader; other detaches keep its state.
        if (!attached) {
            this.loader.reset();
        }
    }

    public void attachView(ModActionView view) {
        super.bindView(view);
        restoreFromCache();
    }

    public ArrayList<ModActionModel> getModActions() {
        return this.modActions;
    }

    public void refresh(SubscriptionViewModel sub) {
        loadModActions(sub, true);
    }

    public void loadMore(SubscriptionViewModel sub) {
        loadModActions(sub, false);
    }

    public void onLoadMoreRequested(SubscriptionViewModel sub) {
        loadMore(sub);
    }

    /**
     * Delivers pendingThings as a full replacement before appending pendingNext, so the appended
     * page lands after the restored list; each cache is nulled after delivery so it is shown once.
     */
    public void restoreFromCache() {
        Logger.log("Restore");
        if (isViewAttached()) {
            if (this.pendingThings != null) {
                Logger.log("Restore THINGS from cache " + this.pendingThings.size());
                getView().setItems(this.pendingThings);
                getView().hideLoading();
                this.pendingThings = null;
            }
            if (this.pendingNext != null) {
                Logger.log("Restore NEXT from cache " + this.pendingNext.size());
                getView().appendItems(this.pendingNext);
                getView().hideLoading();
                this.pendingNext = null;
            }
        }
    }

    public void setModActions(ArrayList<ModActionModel> contributions) {
        this.modActions = contributions;
    }
}
