package uploads;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An uploaded image kept in the Room table "upload". Size is in bytes, 0 when unknown.
 */
@Entity(tableName = "upload")
public class UploadItem {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String link;

    @ColumnInfo(name = "deletehash")
    public String deleteHash;

    public String type;

    public long size;
}
