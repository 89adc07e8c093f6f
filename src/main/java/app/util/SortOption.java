package app.util;

import com.melvevo.lemmy.datatypes.enums.SortType;

public class SortOption {
    private SortType sortType;

    public SortOption(SortType sortType) {
        this.sortType = sortType;
    }

    /**
     * Values are the sort menu types: 0 Hot, 1 and 3 Active, 2 New, 4 Old, 5 MostComments,
     * 6 NewComments, 7 to 14 the Top periods from an hour to all time, 15 Controversial,
     * 16 Scaled and 17 TopAll. Any other value falls back to Hot, the same as 0.
     */
    public static SortOption fromValue(int value) {
        switch (value) {
            default:
                return new SortOption(SortType.Hot);
            case 1:
            case 3:
                return new SortOption(SortType.Active);
            case 2:
                return new SortOption(SortType.New);
            case 4:
                return new SortOption(SortType.Old);
            case 5:
                return new SortOption(SortType.MostComments);
            case 6:
                return new SortOption(SortType.NewComments);
            case 7:
                return new SortOption(SortType.TopHour);
            case 8:
                return new SortOption(SortType.TopSixHour);
            case 9:
                return new SortOption(SortType.TopTwelveHour);
            case 10:
                return new SortOption(SortType.TopDay);
            case 11:
                return new SortOption(SortType.TopWeek);
            case 12:
                return new SortOption(SortType.TopMonth);
            case 13:
                return new SortOption(SortType.TopYear);
            case 14:
            case 17:
                return new SortOption(SortType.TopAll);
            case 15:
                return new SortOption(SortType.Controversial);
            case 16:
                return new SortOption(SortType.Scaled);
        }
    }

    /**
     * Menu option types use the same codes as {@link #fromValue(int)}.
     */
    public static SortOption fromCode(int code) {
        return fromValue(code);
    }

    public SortType getSortType() {
        return sortType;
    }
}
