/*
 * Starts a new SubmitTask for each call with the given submission, flag and callback; reset does
 * nothing.
 */
package galnonia;

import app.ui.base.SubmitTask;

import com.melvevo.reddit.models.reddit.SubmissionModel;

public class SubmissionTaskLauncher {
   public void reset() {
   }

   public void runSubmissionTask(SubmissionModel submission, boolean state, SubmitTask.SubmitCallback callback) {
      (new SubmitTask(submission, state, callback)).execute(new Void[0]);
   }
}
