/*
 * Holds back work specs whose required network type is CONNECTED until the network state tracker
 * shared by the controllers reports a usable connection.
 */
package app.work.controllers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkConnectedController extends ConstraintController<NetworkState> {

    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(getTrackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // From API 26 the network must also be validated.
        if (Build.VERSION.SDK_INT >= 26) {
            // For example, connected but not validated gives true here, so the specs stay
            // constrained. Connected and validated gives false.
            return !state.isConnected() || !state.isValidated();
        }
        return !state.isConnected();
    }
}
