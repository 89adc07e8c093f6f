/*
 * Holds back work specs whose required network type is METERED, using the network state tracker
 * shared by the controllers.
 */
package app.work.controllers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkMeteredController extends ConstraintController<NetworkState> {

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(getTrackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // Metered is known only from API 26; before it a connection is enough.
        if (Build.VERSION.SDK_INT < 26) {
            return !state.isConnected();
        }
        // From API 26 an unmetered connection also counts as constrained, so such a spec waits for
        // a metered network. For example, connected and unmetered gives true here.
        return !state.isConnected() || !state.isMetered();
    }
}
