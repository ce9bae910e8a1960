/*
 * Holds a result list of query word entries and a comparator that orders them by creatAt, smallest
 * first.
 */
package com.calvolio.andr.corelib.entity.response;

import java.util.Comparator;
import java.util.List;

public class WDWordsBean {
    public List<QueryWords> result;

    public static class QueryWords {
        public String id;
        public String content;
        public String sort;
        public long creatAt;
    }

    public static class QueryWordsComparator implements Comparator<QueryWords> {
        @Override
        public int compare(QueryWords queryWords, QueryWords t1) {
            // Compares explicitly instead of returning the difference, which as a long could
            // overflow when cast to int; e.g. creatAt 5 against 9 gives -1. A null entry throws
            // NullPointerException.
            long qry = queryWords.creatAt;
            long tmp = t1.creatAt;
            if (qry == tmp) {
                return 0;
            } else if (qry > tmp) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
