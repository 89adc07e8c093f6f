// Small replacement for JRAW 0.9 (net.dean.jraw.managers.SubmissionKind): the kinds of post that can be submitted.
package net.dean.jraw.managers;

public enum SubmissionKind {
    LINK, SELF, GALLERY, VIDEOGIF, VIDEO
}
