package app.shared;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.ui.customviews.dialogs.PersonSelectorView;

/**
 * Static hooks for adding or removing a PersonModel through a PersonSelectorView listener; both
 * bodies are empty, so calls have no effect.
 */
public final class PersonSelectorHelper {
	public static void removePerson(PersonSelectorView.PersonListener listener, PersonModel person)
	{
		// Nothing to do.
	}

	public static void addPerson(PersonSelectorView.PersonListener listener, PersonModel person)
	{
		// Nothing to do.
	}
}
