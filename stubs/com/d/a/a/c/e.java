/* Stand-in for xUtils 2's Selector (obfuscated as com.d.a.a.c.e): a query on one entity class, built
 * with from (a(Class)), where (a(column, op, value)) and orderBy (a(column, desc)) and run by
 * com.d.a.a_2. Values are kept apart from the SQL and bound as '?' arguments. */
package com.d.a.a.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class e {

    private static final List<String> OPERATORS = Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "like", "not like");

    private final Class<?> entityType;
    private final List<String> conditions = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    private e(Class<?> entityType) {
        this.entityType = entityType;
    }

    /** from: a query over the table of entityType. */
    public static e a(Class<?> entityType) {
        return new e(entityType);
    }

    /**
     * where: adds "column op ?" with value bound as the argument; several calls are joined with
     * AND. A null value with "=" or "!=" becomes IS NULL or IS NOT NULL.
     */
    public e a(String column, String op, Object value) {
        String operator = op == null ? "" : op.trim().toLowerCase(Locale.ROOT);
        // Only these ten operators pass, so IN, NOT IN and BETWEEN, which xUtils 2's WhereBuilder
        // accepts, throw IllegalArgumentException here.
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (value == null) {
            if (operator.equals("=") || operator.equals("==")) {
                conditions.add(quote(column) + " IS NULL");
            } else if (operator.equals("!=") || operator.equals("<>")) {
                conditions.add(quote(column) + " IS NOT NULL");
            } else {
                throw new IllegalArgumentException("null value with operator " + op);
            }
            return this;
        }
        conditions.add(quote(column) + " " + operator.toUpperCase(Locale.ROOT) + " ?");
        args.add(toArg(value));
        return this;
    }

    /** orderBy: sorts by column, descending when desc is true; several calls add sort keys. */
    public e a(String column, boolean desc) {
        orders.add(quote(column) + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Class<?> entityType() {
        return entityType;
    }

    /** The SQL after the FROM clause: " WHERE ..." and " ORDER BY ...", or "". */
    public String clauses() {
        StringBuilder sql = new StringBuilder();
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", conditions));
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orders));
        }
        return sql.toString();
    }

    /** The values for the '?' in clauses(), in order. */
    public String[] args() {
        return args.toArray(new String[0]);
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
