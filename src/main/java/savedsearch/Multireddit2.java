package savedsearch;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved search, one row of the Room table "search". Sort and period hold the names of the
 * SortType and ListingType values.
 */
@Entity(tableName = "search")
public class Multireddit2 {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;

    /**
     * The community searched in; null or empty searches everywhere.
     */
    @ColumnInfo(name = "communityId")
    public String subscription;

    public String query;

    public String sort;

    @ColumnInfo(name = "listing")
    public String period;

    public String type;

    /**
     * The text shared for the search: its query.
     */
    public String getShareText() {
        return query;
    }
}
