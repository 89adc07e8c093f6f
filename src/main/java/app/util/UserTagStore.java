/*
 * Keeps per-user text tags in a private SharedPreferences file keyed "name@instance", and shows a
 * dialog that edits one tag. The dialog saves non-empty input, deletes the entry on empty input,
 * and calls the listener only when the text differs from the tag stored when the dialog opened.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.ui.person.PersonModel;

import java.util.Map;

public class UserTagStore {
    public static Map<String, String> getAllTags(Context context) {
        // Every writer in this class stores a String, so the values are Strings; keys are
        // "name@instance" strings or whatever putTagForKey was given.
        return (Map<String, String>) prefs(context).getAll();
    }

    public interface TagChangeListener {
        void onTagChanged(String tag, PersonModel personModel);
    }

    /**
     * e.g. name "user1" on instance "inst1" gives "user1@inst1"; getTag, saveTag and removeTag
     * must all build keys this way to find each other's entries.
     */
    private static String tagKey(PersonModel user) {
        return user.getName() + "@" + user.getInstance();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.example.lemmy.USER_TAGS", Context.MODE_PRIVATE);
    }

    public static String getTag(Context context, PersonModel personModel) {
        SharedPreferences prefs = prefs(context);
        // A user with no tag yields "" rather than null, which showTagDialog relies on when it
        // calls equals on the previous tag.
        return prefs.getString(tagKey(personModel), "");
    }

    public static void removeTag(Context context, PersonModel personModel) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().remove(tagKey(personModel)).apply();
    }

    public static void saveTag(Context context, PersonModel personModel, String tag) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putString(tagKey(personModel), tag).apply();
    }

    /**
     * The key is used as given, so it must follow the name@instance form for getTag to find the
     * tag.
     */
    public static void putTagForKey(Context context, String key, String tag) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putString(key, tag).apply();
    }

    public static void showTagDialog(Context context, final PersonModel personModel, final TagChangeListener listener) {
        // Read before the dialog opens so the callback compares against the tag at that moment.
        // Example: previous "mod", field cleared, so the entry is removed and the listener gets
        // ""; previous "" and field left empty, so nothing is reported.
        final String prevTag = UserTagStore.getTag(context, personModel);

        new MaterialDialog.Builder(context).title(2131953469)
                .negativeText(2131951795)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(context.getString(2131953471), UserTagStore.getTag(context, personModel), true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence tag) {
                        String tagText = tag.toString();

                        if (!TextUtils.isEmpty(tagText)) {
                            saveTag(context, personModel, tagText);
                        } else {
                            removeTag(context, personModel);
                        }

                        if (listener != null) {
                            if (!prevTag.equals(tagText)) {
                                listener.onTagChanged(tagText, personModel);
                            }
                        }
                    }
                }).show();
    }
}
