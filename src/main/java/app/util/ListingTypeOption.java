/*
 * Wraps a Lemmy ListingType chosen from a numeric menu code. fromCode maps the codes to Local,
 * Subscribed or All.
 */
package app.util;

import com.melvevo.lemmy.datatypes.enums.ListingType;

public class ListingTypeOption {
    private ListingType listingType;

    public ListingTypeOption(ListingType listingType) {
        this.listingType = listingType;
    }

    /**
     * Menu codes 98225 Subscribed and 98224 Local; 98223 and any other code give All.
     */
    public static ListingTypeOption fromCode(int code) {
        // Putting default first does not change matching: 98224 still gives Local, and a code such
        // as 5 gives All.
        switch (code) {
            default:
                return new ListingTypeOption(ListingType.All);
            case 98224:
                return new ListingTypeOption(ListingType.Local);
            case 98225:
                return new ListingTypeOption(ListingType.Subscribed);
        }
    }

    public ListingType getListingType() {
        return listingType;
    }
}
