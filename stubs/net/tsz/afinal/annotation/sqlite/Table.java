/*
 * Stand-in for afinal's (net.tsz.afinal, an SQLite ORM that is not served) @Table annotation:
 * names the table a class is stored in. Read by the replacement FinalDb.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
