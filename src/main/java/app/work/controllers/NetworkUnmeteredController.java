/*
 * Holds back work specs whose required network type is UNMETERED, using the network state tracker
 * shared by the controllers.
 */
package app.work.controllers;

import android.content.Context;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(getTrackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // There is no API check here: a metered connection, or no connection, is constrained on
        // every version. Only connected and unmetered gives false.
        return !state.isConnected() || state.isMetered();
    }
}
