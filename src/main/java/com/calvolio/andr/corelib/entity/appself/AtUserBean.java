/*
 * Pairs a user id with an integer span given as a start and a length, from which an end offset is
 * derived.
 */
package com.calvolio.andr.corelib.entity.appself;

public class AtUserBean {
    public String userId;
    public AtRange range;

    public AtUserBean(String userId, int from, int length) {
        this.userId = userId;
        this.range = new AtRange();
        this.range.from = from;
        this.range.length = length;
    }

    public static class AtRange {
        public int from;
        public int length;

        /**
         * The end is start plus length, one past the last covered position: from 3 with length 5
         * gives 8.
         */
        public int getEnd() {
            return this.getStart() + this.length;
        }

        public int getStart() {
            return from;
        }
    }
}
