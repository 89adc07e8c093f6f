/*
 * Wraps a CommentSortType and builds one from a list position: 0 to 4 give Hot, Top, New, Old and
 * Controversial, in that order.
 */
package app.util;

import com.melvevo.lemmy.datatypes.enums.CommentSortType;

public class CommentSortOption {
    private CommentSortType sortType;

    public CommentSortOption(CommentSortType sortType) {
        this.sortType = sortType;
    }

    public static CommentSortOption fromIndex(int index) {
        switch (index) {
            // Any index outside 0 to 4, such as -1 or 5, reaches this default and gives New, the
            // same as index 2.
            default:
                return new CommentSortOption(CommentSortType.New);
            case 0:
                return new CommentSortOption(CommentSortType.Hot);
            case 1:
                return new CommentSortOption(CommentSortType.Top);
            case 2:
                return new CommentSortOption(CommentSortType.New);
            case 3:
                return new CommentSortOption(CommentSortType.Old);
            case 4:
                return new CommentSortOption(CommentSortType.Controversial);
        }
    }

    public CommentSortType getSortType() {
        return sortType;
    }
}
