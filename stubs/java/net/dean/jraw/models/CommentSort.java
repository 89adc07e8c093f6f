// Small replacement for JRAW 0.9 (net.dean.jraw.models.CommentSort); the app only declares and passes it.
package net.dean.jraw.models;

public enum CommentSort {
}
