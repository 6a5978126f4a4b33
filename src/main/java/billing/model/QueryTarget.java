/*
 * Declares an empty final class that carries no state or behaviour.
 */
package billing.model;

public final class QueryTarget {
}
