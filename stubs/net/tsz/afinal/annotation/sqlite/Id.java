/*
 * Stand-in for afinal's (net.tsz.afinal, an SQLite ORM that is not served) @Id annotation:
 * marks the field that is the table's primary key. An int/long key is assigned by SQLite.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
