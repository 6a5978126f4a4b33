/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package billing.model;

public final class QueryDetails {
}
