/*
 * Integer resource id constants, held as static final fields for other code to reference.
 */
package app.resources;

/**
 * Holder for resource ids
 */
public final class ResourceIdsA {

    public static final int firstId = 2130968686;
    public static final int secondId = 2130968954;
    public static final int thirdId = 2130969820;
}
