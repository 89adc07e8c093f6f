// Small replacement for JRAW 0.9 (net.dean.jraw.models.DistinguishedStatus).
package net.dean.jraw.models;

public enum DistinguishedStatus {
    NORMAL, MODERATOR
}
