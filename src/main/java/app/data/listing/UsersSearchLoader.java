/*
 * Runs a user search through SearchFeed and maps the users of each response to PersonModels.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.lemmy.ui.person.PersonModel;

import java.util.List;

public class UsersSearchLoader extends SearchFeed<PersonModel> {

    public UsersSearchLoader() {
        // Fixes the search type to users, which matches extractItems reading only getUsers.
        super(SearchType.Users);
    }

    @Override
    protected List<PersonModel> extractItems(SearchResponse response) {
        return PersonModel.fromViews(response.getUsers());
    }
}
