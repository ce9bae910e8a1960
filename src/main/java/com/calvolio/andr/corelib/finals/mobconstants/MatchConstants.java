/*
 * Maps match, order, provider and call options to the text codes read through getValue(). No enum
 * offers a reverse lookup, so turning a received code back into a constant means scanning values()
 * for a matching getValue().
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class MatchConstants {

    public enum MatchMode {
        /**
         * Each code is the ordinal plus one, so Random is "1" and P2p is "2"; inserting a constant
         * in front would not change these codes.
         */
        Random("1"),
        P2p("2");

        public String getValue() {
            return value;
        }

        private String value;

        MatchMode(String value) {
            this.value = value;
        }
    }

    public enum MatchType {
        Match("1"),
        Async("2");

        private String value;

        MatchType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum MatchResourceType {
        /**
         * Every code here equals the constant's own name, so getValue() and name() agree for all
         * seven, and renaming a constant alone leaves its code unchanged.
         */
        NewCourse("NewCourse"),
        SceneCourse("SceneCourse"),
        FiveStepCourse("FiveStepCourse"),
        SoftCourse("SoftCourse"),
        CampxPreTest("CampxPreTest"),
        CampxPostTest("CampxPostTest"),
        BookParagraphQuestion("BookParagraphQuestion");

        private String value;

        MatchResourceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum MatchBuType {
        Chatpal("1"),
        Tutor("2"),
        Correction("3"),
        /**
         * Book jumps to "10" while the others run 1 to 3, so codes cannot be derived from the
         * ordinal.
         */
        Book("10");

        private String value;

        MatchBuType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum OrderStatus {
        /**
         * Codes are sparse: 1, 6 to 10 and 13 to 19 are unused, and Completed is "20".
         */
        Wait("0"),
        Cancel("2"),
        Reject("3"),
        AmountEx("4"),
        Accept("5"),
        TeaConfirm("11"),
        StuConfirm("12"),
        Completed("20");

        private String value;

        OrderStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum CallLevel {
        /**
         * Volunteer's code is lowercase "volunteer" while Common and Premium keep their capitals,
         * so a case-sensitive compare matches only the exact text.
         */
        Volunteer("volunteer"),
        Common("Common"),
        Premium("Premium");

        private String value;

        CallLevel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum OrderQueryType {
        All("0"),
        Praise("1"),
        Exception("2"),
        ToAccept("3"),
        ToProcessed("4"),
        ToView("5"),
        Bad("6");

        private String value;

        OrderQueryType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum OrderUserType {
        /**
         * Tutor is "1" here but "2" in MatchBuType, so a code means nothing without knowing its
         * enum.
         */
        Student("0"),
        Tutor("1");

        private String value;

        OrderUserType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final String EXTRA_MATCH_NEW_REQUEST = "extra_match_new_request";

    public static final int REMARK_MAX_AUDIO_LG = 180;
    public static final int REMARK_MAX_TXT_LG = 100;

    public static final String INTENT_SERVER_TOPUP = "intent_server_topup";

    /**
     * ServiceRenewal_TYPE has no code field, so name() and ordinal are its only identifiers, and
     * reordering it shifts the ordinals.
     */
    public enum ServiceRenewal_TYPE {
        SERVICE_RENEWAL_REPORT,
        SERVICE_RENEWAL_RECEIPT,
        SERVICE_RENEWAL_REJECT,
        SERVICE_RENEWAL_REPORT_V2;
    }

    public enum MyMatchType {
        Chatpal("1"),
        Light("2"),
        Scene("3"),
        Topic("4"),
        QA("5");

        private String value;

        MyMatchType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SubsProviderType {
        /**
         * Declared in descending code order, so ordinal 0 holds "3" and MajorTutor, declared last,
         * holds "1".
         */
        ExcellentChatal("3"),
        CoachTutor("2"),
        MajorTutor("1");

        private String value;

        SubsProviderType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final int MATCH_QUS_TEXT_MAX_LG = 60;

}
