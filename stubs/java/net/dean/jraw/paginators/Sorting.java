// Small replacement for JRAW 0.9 (net.dean.jraw.paginators.Sorting): listing sorts.
package net.dean.jraw.paginators;

public enum Sorting {
    HOT, NEW, CONTROVERSIAL, TOP
}
