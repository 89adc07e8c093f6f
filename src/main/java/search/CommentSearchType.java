package search;

/**
 * What a search inside a comment thread looks for.
 */
public enum CommentSearchType {
    Word,
    Author,
    Op,
    Me,
    Friends,
    Mod,
    Admin,
    Special,
    Gilded,
    Iama,
    Images,
    Links,
    New,
    Threads
}
