/*
 * Combines seven constraint controllers (charging, battery, storage and network) and reports to
 * one callback which work specs may run. replaceWork gives the same specs to every controller.
 * When a controller reports a change, onConstraintMet rechecks each id against all controllers and
 * forwards only the ids that none of them still blocks. onConstraintNotMet forwards its list
 * unchanged. A single lock serializes every one of these paths, so a check never interleaves with
 * a callback delivery.
 */
package app.work;

import androidx.work.Logger;

import app.work.controllers.BatteryChargingController;
import app.work.controllers.BatteryNotLowController;
import app.work.controllers.ConstraintController;
import app.work.controllers.NetworkConnectedController;
import app.work.controllers.NetworkMeteredController;
import app.work.controllers.NetworkNotRoamingController;
import app.work.controllers.NetworkUnmeteredController;
import app.work.controllers.StorageNotLowController;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.model.WorkSpec;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {

    private static final String logTag = Logger.tagWithPrefix("WorkConstraintsTracker");
    private final ConstraintController<?>[] constraintControllers;
    /**
     * May be null, in which case both forwarding methods drop their results.
     */
    private final WorkConstraintsCallback callbackRef;
    private final Object lock;

    public WorkConstraintsTracker(
            Context context,
            TaskExecutor workTaskExecutor,
            WorkConstraintsCallback callback) {

        // Controllers receive the application context rather than the caller's, so they do not
        // keep an activity or service context alive.
        Context appContext = context.getApplicationContext();
        callbackRef = callback;
        constraintControllers = new ConstraintController<?>[]{
                new BatteryChargingController(appContext, workTaskExecutor),
                new BatteryNotLowController(appContext, workTaskExecutor),
                new StorageNotLowController(appContext, workTaskExecutor),
                new NetworkConnectedController(appContext, workTaskExecutor),
                new NetworkUnmeteredController(appContext, workTaskExecutor),
                new NetworkNotRoamingController(appContext, workTaskExecutor),
                new NetworkMeteredController(appContext, workTaskExecutor
                )
        };
        lock = new Object();
    }

    @Override
    public void onConstraintMet(List<String> workSpecId) {
        synchronized (lock) {
            // Example: for ids [a, b] where the charging controller still blocks b, the result is
            // [a]. An empty list is still delivered.
            List<String> workSpecIds = new ArrayList<>();
            for (String id : workSpecId) {
                if (isConstraintMet(id)) {
                    Logger.get().debug(logTag, String.format("Constraints met for %s", id));
                    workSpecIds.add(id);
                }
            }
            if (callbackRef != null) {
                callbackRef.onConstraintsMet(workSpecIds);
            }
        }
    }

    @Override
    public void onConstraintNotMet(List<String> workSpecId) {
        synchronized (lock) {
            if (callbackRef != null) {
                // No recheck is done here, because a single unmet constraint is enough, so the ids
                // go out exactly as received.
                callbackRef.onConstraintsNotMet(workSpecId);
            }
        }
    }

    /**
     * Determines whether a given work specification has constraints that are satisfied. Blocks any
     * further updates to {@link WorkConstraintsCallback} until the decision is made.
     *
     * @param workSpecId The work specification identifier
     * @return {@code true} if constraints are satisfied, {@code false} otherwise.
     */
    public boolean isConstraintMet(String workSpecId) {
        // Java monitors are reentrant, so calling this from onConstraintMet while holding the lock
        // cannot deadlock.
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                // The first blocking controller decides, and later controllers are not consulted.
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(logTag,
                            String.format(
                                    "Work %s constrained by %s",
                                    workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces the {@link Iterable} of all current {@link WorkSpec}s to monitor.
     *
     * @param workSpecs A list of {@link WorkSpec}s to monitor.
     */
    public void replaceWork(Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                // Callbacks are detached first so that no update reaches this tracker while some
                // controllers still hold the old specs.
                controller.setCallback(null);
            }
            for (ConstraintController<?> controller : constraintControllers) {
                controller.replace(workSpecs);
            }
            for (ConstraintController<?> controller : constraintControllers) {
                // Reattaching only after every replace means updates resume once all controllers
                // hold the same new set.
                controller.setCallback(this);
            }
        }
    }

    /**
     * Resets all tracked work.
     */
    public void reset() {
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                // Callbacks stay attached here, unlike in replaceWork.
                controller.reset();
            }
        }
    }
}
