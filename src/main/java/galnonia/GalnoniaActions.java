/*
 * Offers a dialog for adding a subreddit to the signed-in account's galnonia entries, or for
 * opening the galnonia screen. A logged-out account gets a toast and no dialog. Otherwise the
 * account's list from ModelStore is read twice in the same order, once for display names and once
 * wrapped as GalnoniaModel, so a selected row index picks the matching model.
 */
package galnonia;

import app.account.AccountDataManager;
import app.data.ModelStore;
import app.galnonia.GalnoniaEditor;
import app.util.AppUtils;

import android.content.Context;
import android.widget.Toast;

import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
public class GalnoniaActions {
   private static void buildGalnoniaDialog(final Context context, final String subreddit) {
      if(!AccountDataManager.peekInstance().isLoggedIn()) {
         // Duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(context, context.getString(2131952268), 0).show();
      } else {
         List<Galnonia> multireddits = ModelStore.getMultireddits(AccountDataManager.peekInstance().getAccount());
         // Raw list of display names; position i matches position i of models below.
         ArrayList names = new ArrayList();
         Iterator<Galnonia> iterator = multireddits.iterator();

         while(iterator.hasNext()) {
            names.add(iterator.next().getDisplayName());
         }

         final ArrayList<GalnoniaModel> models = new ArrayList<>();
         // A new iterator is needed because the first loop used the previous one up.
         iterator = multireddits.iterator();

         while(iterator.hasNext()) {
            models.add(new GalnoniaModel(iterator.next()));
         }

         // With no multireddits there is nothing to choose, so the dialog only offers to open the
         // galnonia screen for this subreddit.
         if(names.isEmpty()) {
            (new MaterialDialog.Builder(context)).title(2131952537).content(2131952532).positiveText(2131951884).negativeText(2131951795).onPositive(new MaterialDialog.SingleButtonCallback() {
               @Override
               public void onClick(MaterialDialog dialog, DialogAction action) {
                  ActivityLauncher.openGalnonia(dialog.getContext(), subreddit);
               }
            }).show();
         } else {
            (new MaterialDialog.Builder(context)).title(context.getString(2131952528, new Object[]{AppUtils.toPath(subreddit)})).items(names).positiveText(2131952591).negativeText(2131951795).neutralText(2131951661).itemsCallbackMultiChoice((Integer[])null, new MaterialDialog.ListCallbackMultiChoice() {
               @Override
               public boolean onSelection(MaterialDialog dialog, Integer[] selected, CharSequence[] texts) {
                  // Each selected index adds the subreddit to that galnonia by name. Selecting
                  // two entries makes two separate addSubreddit calls.
                  for(Integer index : selected) {
                     // The index is a row position, valid for models because both lists were
                     // filled in the same multireddits order; addSubreddit gets the model's name,
                     // not its display name.
                     String name = models.get(index).getName();
                     GalnoniaEditor.addSubreddit(context, subreddit, name);
                  }

                  return true;
               }
            }).onNeutral(new MaterialDialog.SingleButtonCallback() {
               @Override
               public void onClick(MaterialDialog dialog, DialogAction action) {
                  ActivityLauncher.openGalnonia(dialog.getContext(), subreddit);
               }
            }).show();
         }
      }

   }

   /**
    * Public entry point; all checks and dialog building happen in buildGalnoniaDialog.
    */
   public static void showGalnoniaDialog(Context context, String subreddit) {
      buildGalnoniaDialog(context, subreddit);
   }
}
