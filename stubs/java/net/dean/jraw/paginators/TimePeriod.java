// Small replacement for JRAW 0.9 (net.dean.jraw.paginators.TimePeriod).
package net.dean.jraw.paginators;

public enum TimePeriod {
    HOUR, DAY, WEEK, MONTH, YEAR, ALL
}
