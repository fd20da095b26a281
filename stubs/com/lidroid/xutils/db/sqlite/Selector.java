// Stand-in for xUtils 2 (com.lidroid.xutils) db.sqlite.Selector: not served by any registry here.
package com.lidroid.xutils.db.sqlite;

/** Which entities DbUtils.findAll reads: here all rows of one entity class. */
public class Selector {
    /**
     * Only the entity class is kept here; xUtils 2's Selector also carries where, orderBy and
     * limit clauses.
     */
    private final Class<?> entityType;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }
}
