/*
 * Builds a one-line subtitle for a galnonia: a plural-aware communities count, optionally followed
 * by " · " and a privacy label.
 */
package galnonia;

import android.content.Context;

import com.melvevo.reddit.models.reddit.GalnoniaModel;

public class GalnoniaFormatter {
   public static String formatSubtitle(Context context, GalnoniaModel galnonia, boolean showPrivacy) {
      int count = galnonia.getCommunitiesCount();
      // The count serves both to choose the plural form and as the format argument.
      String quantityString = context.getResources().getQuantityString(2131820546, count, new Object[]{Integer.valueOf(count)});
      String subtitle = quantityString;
      if(showPrivacy) {
         int privacy = galnonia.getPrivacyLevel();
         subtitle = quantityString;
         // Levels 0, 1 and 2 each pick their own label; any other level, such as 5, leaves just
         // the count text.
         if(privacy == 0) {
            subtitle = quantityString + " \u00b7 " + context.getString(2131952544);
         } else if(privacy == 1) {
            subtitle = quantityString + " \u00b7 " + context.getString(2131952545);
         } else {
            subtitle = quantityString;
            if(privacy == 2) {
               subtitle = quantityString + " \u00b7 " + context.getString(2131952538);
            }
         }
      }

      return subtitle;
   }
}
