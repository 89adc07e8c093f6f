/*
 * Holds back work specs whose required network type is NOT_ROAMING, using the network state
 * tracker shared by the controllers.
 */
package app.work.controllers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(getTrackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // Roaming is known only from API 24; before it a connection is enough.
        if (Build.VERSION.SDK_INT < 24) {
            return !state.isConnected();
        }
        // From API 24 a roaming connection keeps the specs constrained: connected with
        // isNotRoaming false gives true here. Only a connected, non-roaming state gives false.
        return !state.isConnected() || !state.isNotRoaming();
    }
}
