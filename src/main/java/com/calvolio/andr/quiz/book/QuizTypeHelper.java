/*
 * Maps a quiz type code string to its display resources: a localized title, a description, an icon
 * drawable, a second icon set and a color. Each method is an independent switch on the same code
 * values, so a new type needs a case in every method that should know it. Unknown codes get an
 * empty string from the text methods and a fallback resource id from the others. A null code
 * throws NullPointerException, as any switch on a null String does.
 */
package com.calvolio.andr.quiz.book;

import android.content.Context;

import com.calvolio.andr.quiz.R;

public class QuizTypeHelper {

    /**
     * Resolves the title through the given Context, so the text follows the current locale. For
     * example, "SD" returns the qz_qingjingduihua string, while "XYZ" returns an empty string
     * rather than null.
     */
    public static String getTitle(String type, Context context) {
        switch (type) {
            case "TEST":
                return context.getString(R.string.qz_ceshi);
            case "RESN":
                return context.getString(R.string.qz_recitation);
            case "ETSL":
                return context.getString(R.string.qz_fantingxiyi);
            case "DCTA":
                return context.getString(R.string.qz_word_dictation);
            case "ITSL":
                return context.getString(R.string.qz_gendujingting);
            case "SD":
                return context.getString(R.string.qz_qingjingduihua);
            case "SE":
                return context.getString(R.string.qz_zizhubiaoda);
            case "FWD":
                return context.getString(R.string.qz_quxuexi);
            default:
                return "";
        }
    }

    /**
     * Takes the same codes as getTitle but reads a description string for each, so an empty result
     * marks an unrecognized code.
     */
    public static String getDescription(String type, Context context) {
        switch (type) {
            case "TEST":
                return context.getString(R.string.qz_test_des);
            case "RESN":
                return context.getString(R.string.qz_resn_des);
            case "ETSL":
                return context.getString(R.string.qz_etsl_des);
            case "DCTA":
                return context.getString(R.string.qz_wd_des);
            case "ITSL":
                return context.getString(R.string.qz_itsl_des);
            case "SD":
                return context.getString(R.string.qz_sd_des);
            case "SE":
                return context.getString(R.string.qz_se_des);
            case "FWD":
                return context.getString(R.string.qz_fwd_des);
            default:
                return "";
        }
    }

    /**
     * Needs no Context because it returns a drawable resource id, not the drawable itself. Unknown
     * codes fall through to the same icon as "FWD".
     */
    public static int getIconResId(String type) {
        switch (type) {
            case "TEST":
                return R.drawable.qz_shibie_icon_cs;
            case "RESN":
                return R.drawable.qz_shibie_icon_bs;
            case "ETSL":
                return R.drawable.qz_shibie_icon_ft;
            case "DCTA":
                return R.drawable.qz_shibie_icon_tx;
            case "ITSL":
                return R.drawable.qz_shibie_icon_jt;
            case "SD":
                return R.drawable.qz_shibie_icon_dh;
            case "SE":
                return R.drawable.qz_shibie_icon_bd;
            case "FWD":
                return R.drawable.qz_shibie_icon_qx;
            default:
                return R.drawable.qz_shibie_icon_qx;
        }
    }

    /**
     * Has no "RESN" or "DCTA" case, so those codes, like unknown ones, get the "FWD" icon of this
     * set.
     */
    public static int getIconV3ResId(String type) {
        switch (type) {
            case "ETSL":
                return R.drawable.qz_shibie_icon_ft_v3;
            case "ITSL":
                return R.drawable.qz_shibie_icon_jt_v3;
            case "SD":
                return R.drawable.qz_shibie_icon_dh_v3;
            case "SE":
                return R.drawable.qz_shibie_icon_bd_v3;
            case "TEST":
                return R.drawable.qz_shibie_icon_cs_v3;
            case "FWD":
                return R.drawable.qz_shibie_icon_qx_v3;
            default:
                return R.drawable.qz_shibie_icon_qx_v3;
        }
    }

    /**
     * Returns a color resource id, not a resolved color. Codes without a case, including "RESN"
     * and "DCTA", get clr_main.
     */
    public static int getColorResId(String type) {
        switch (type) {
            case "ETSL":
                return R.color.clr_F7993E;
            case "ITSL":
                return R.color.clr_47C6FF;
            case "SD":
                return R.color.clr_18C597;
            case "SE":
                return R.color.clr_9591F4;
            case "TEST":
                return R.color.clr_FF5C90;
            case "FWD":
                return R.color.clr_FE916E;
            default:
                return R.color.clr_main;
        }
    }
}
