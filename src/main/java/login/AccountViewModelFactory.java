package login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvevo.lemmy.ui.account.simple.AccountViewModel;
import com.melvevo.reddit.room.AppDatabase;

import repository.AccountRepository;

/**
 * Builds the login screen's AccountViewModel. Each model gets its own repository, so a new login
 * screen never receives the result of an earlier login.
 */
public class AccountViewModelFactory implements ViewModelProvider.Factory {

    private final Context context;

    public AccountViewModelFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new AccountViewModel(new AccountRepository(AppDatabase.getInstance(context).accountDao()));
    }
}
