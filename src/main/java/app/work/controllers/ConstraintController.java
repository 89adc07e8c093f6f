package app.work.controllers;

import android.content.Context;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks one constraint for the work specs that have it, listening to its tracker while there is
 * at least one, and reports to the callback whether the constraint is met for them.
 */
public abstract class ConstraintController<T> implements ConstraintListener<T> {

    /**
     * Receives the ids of the tracked work specs whenever the constraint's state is reported.
     */
    public interface OnConstraintUpdatedCallback {
        void onConstraintMet(List<String> workSpecIds);

        void onConstraintNotMet(List<String> workSpecIds);
    }

    private static Trackers trackers;

    private final List<String> matchingWorkSpecIds = new ArrayList<>();
    private final ConstraintTracker<T> tracker;
    private T currentValue;
    private OnConstraintUpdatedCallback callback;

    ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    /**
     * One set of trackers for all controllers, made on first use.
     */
    static synchronized Trackers getTrackers(Context context, TaskExecutor taskExecutor) {
        if (trackers == null) {
            trackers = new Trackers(context.getApplicationContext(), taskExecutor);
        }
        return trackers;
    }

    abstract boolean hasConstraint(WorkSpec workSpec);

    abstract boolean isConstrained(T currentValue);

    public void setCallback(OnConstraintUpdatedCallback callback) {
        if (this.callback != callback) {
            this.callback = callback;
            updateCallback();
        }
    }

    /**
     * Tracks the work specs of the list that have this constraint, replacing the earlier ones.
     */
    public void replace(Iterable<WorkSpec> workSpecs) {
        matchingWorkSpecIds.clear();
        for (WorkSpec workSpec : workSpecs) {
            if (hasConstraint(workSpec)) {
                matchingWorkSpecIds.add(workSpec.id);
            }
        }

        if (matchingWorkSpecIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            tracker.addListener(this);
        }
        updateCallback();
    }

    public void reset() {
        if (!matchingWorkSpecIds.isEmpty()) {
            matchingWorkSpecIds.clear();
            tracker.removeListener(this);
        }
    }

    /**
     * True when the id is tracked here and the last known state does not meet the constraint.
     */
    public boolean isWorkSpecConstrained(String workSpecId) {
        return currentValue != null && isConstrained(currentValue)
                && matchingWorkSpecIds.contains(workSpecId);
    }

    @Override
    public void onConstraintChanged(T newValue) {
        currentValue = newValue;
        updateCallback();
    }

    // An unknown state counts as not met.
    private void updateCallback() {
        if (matchingWorkSpecIds.isEmpty() || callback == null) {
            return;
        }

        if (currentValue == null || isConstrained(currentValue)) {
            callback.onConstraintNotMet(matchingWorkSpecIds);
        } else {
            callback.onConstraintMet(matchingWorkSpecIds);
        }
    }
}
