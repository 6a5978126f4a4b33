/*
 * Holds one query target in a final field.
 */
package billing.model;

public final class ResultHolder {
    public final QueryTarget target;

    public ResultHolder(QueryTarget target) {
        this.target = target;
    }
}
