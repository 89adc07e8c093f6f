/*
 * Exposes the saved searches in the app's Room database as LiveData and passes insert, update and
 * delete through to the search DAO. The list is fetched once, in the constructor, and getSearches
 * and getMultireddits both return that same LiveData object.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.melvevo.reddit.room.AppDatabase;

import dao.SearchDao;
import savedsearch.Multireddit2;

import java.util.List;

/**
 * The saved searches of the Room table "search": listed on the search screen and managed on the
 * saved-searches screen.
 */
public class SearchViewModel extends AndroidViewModel {

    private final SearchDao searchDao;
    private final LiveData<List<Multireddit2>> searches;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        searchDao = AppDatabase.getInstance(application).searchDao();
        // Fetched once per view model, so every observer of this view model shares one LiveData.
        searches = searchDao.getAll();
    }

    public LiveData<List<Multireddit2>> getSearches() {
        return searches;
    }

    public LiveData<List<Multireddit2>> getMultireddits() {
        return searches;
    }

    public void insert(Multireddit2 search) {
        searchDao.insert(search);
    }

    public void update(Multireddit2 search) {
        searchDao.update(search);
    }

    public void delete(Multireddit2 search) {
        searchDao.delete(search);
    }
}
