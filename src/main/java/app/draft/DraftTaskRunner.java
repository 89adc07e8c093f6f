/*
 * Starts draft save, list and delete tasks and keeps one field per kind. Starting a new task
 * cancels the previous task of the same kind, so a superseded task that has not finished gives no
 * callback, and only the newest request of that kind reports back. The three kinds are tracked
 * separately, so a save does not cancel a pending list or delete.
 */
package app.draft;

import com.melvevo.reddit.models.reddit.DraftModel;

public class DraftTaskRunner {

    private DraftListTask listTask;
    private DraftDeleteTask deleteTask;
    private DraftSaveTask saveTask;

    public void saveDraft(DraftModel draft, DraftSaveTask.DraftSaveListener listener) {
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }

        saveTask = new DraftSaveTask(draft, listener);

        saveTask.execute();
    }

    public void loadDrafts(DraftListTask.DraftListListener listener) {
        if (listTask != null && !listTask.isCancelled()) {
            listTask.cancel(true);
        }

        listTask = new DraftListTask(listener);

        listTask.execute();
    }

    public void deleteDraft(DraftModel draft, DraftDeleteTask.DraftDeleteListener listener) {
        if (deleteTask != null && !deleteTask.isCancelled()) {
            deleteTask.cancel(true);
        }

        deleteTask = new DraftDeleteTask(draft, listener);

        deleteTask.execute();
    }
}
