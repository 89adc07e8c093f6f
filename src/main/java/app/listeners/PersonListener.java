/*
 * Single callback that hands the host a selected PersonModel.
 */
package app.listeners;

import com.melvevo.lemmy.ui.person.PersonModel;

public interface PersonListener {
    void onPersonSelect(PersonModel personModel);
}
