package primitives;

/**
 * Empty base of Floats (in Guava it holds the web-only overrides).
 */
abstract class FloatsBase {
}
