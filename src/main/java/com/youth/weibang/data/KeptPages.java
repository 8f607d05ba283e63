/*
 * Base for paged lists shown on a screen. A subclass supplies the kept rows and the server
 * request, and fill() rebuilds one shared list from the first pageIndex+1 pages, recording whether
 * the list grew.
 */
package com.youth.weibang.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A list a screen pages through: requestPage asks the server and keeps the answer in a def
 * table; fill() puts the kept rows of the pages up to the current one into the list the screen's
 * adapter holds (the same list object all the time).
 */
abstract class KeptPages<T> {

    protected final int pageSize;
    protected int pageIndex = 0;
    protected final List<T> list = new ArrayList<>();
    private boolean grew = false;

    KeptPages(int pageSize) {
        // A page size of zero or less falls back to 20.
        this.pageSize = pageSize <= 0 ? 20 : pageSize;
    }

    /** The kept rows, in the order shown, at most count. */
    abstract List<T> kept(int count);

    /** Asks the server for the list, keeps it and posts the screen's event. */
    abstract void request(int page);

    /** Refills the list with the kept rows of pages 0..pageIndex; true when it has more rows than before. */
    boolean fill() {
        // For example, pageIndex 2 with pageSize 20 asks for up to 60 kept rows.
        List<T> rows = kept((pageIndex + 1) * pageSize);
        // Growth is judged before the list is cleared, so an equal or smaller count gives false.
        grew = rows.size() > list.size();
        list.clear();
        list.addAll(rows);
        return grew;
    }

    /** Whether the last fill added rows. */
    boolean grew() {
        return grew;
    }
}
