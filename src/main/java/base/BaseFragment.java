package base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.UUID;

/**
 * Base of the fragments that park their presenter (or loader) in ObjectCache across
 * recreation. cacheKey is that entry's key: it is made once and kept in the saved state, so the
 * recreated fragment finds the same entry.
 */
public class BaseFragment extends Fragment {
    protected String cacheKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cacheKey = savedInstanceState.getString("cache_key");
        }
        if (cacheKey == null) {
            cacheKey = getClass().getName() + ":" + UUID.randomUUID();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cache_key", cacheKey);
    }
}
