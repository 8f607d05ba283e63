/*
 * Stand-in for afinal's (net.tsz.afinal, an SQLite ORM that is not served) @Transient annotation:
 * keeps a field out of the table's columns.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {
}
