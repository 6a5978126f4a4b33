/*
 * Holds query details, an item list, a result holder and a label in final fields; NONE is the
 * constant 0.
 */
package billing.model;

import java.util.List;

public final class QueryResult {
    public static final int NONE;
    public final QueryDetails details;
    public final List items;
    public final ResultHolder holder;
    public final String label;

    static {
        NONE = 0;
    }

    public QueryResult(QueryDetails details, List items, ResultHolder holder, String label) {
        this.details = details;
        this.items = items;
        this.holder = holder;
        this.label = label;
    }
}
