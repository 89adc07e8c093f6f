package app.work;

import java.util.List;

/**
 * A callback that reports the results of constraints evaluation for a list of work specs that were
 * passed to {@link WorkConstraintsTracker}
 */
public interface WorkConstraintsCallback {
    /**
     * Gets only ids that no controller constrains; the list may be empty.
     */
    void onConstraintsMet(List<String> workSpecId);
    void onConstraintsNotMet(List<String> workSpecId);
}
