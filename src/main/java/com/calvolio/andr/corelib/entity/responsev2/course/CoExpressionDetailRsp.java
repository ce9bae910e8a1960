/*
 * Response body holding one record with an id and a list of expression details, each with text
 * fields, a media reference, before and after record durations, the user's own voice and flags for
 * listening and playback.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class CoExpressionDetailRsp extends WDBaseBeanJava {
    public CoExpressionDetails result;

    /**
     * Non-static inner class, so each instance is tied to an enclosing CoExpressionDetailRsp
     * instance.
     */
    public class CoExpressionDetails implements Serializable {
        public String id;
        public List<ExpressionDetail> expressionDetails;
    }

    public class ExpressionDetail implements Serializable {
        public String id;
        public String contentId;
        public String expressionExample;
        public String topic;
        public String tips;
        public String media;
        public int beforeRecordDu;
        public int afterRecordDu;
        public String myVoice;
        public int myVoiceDur;
        public boolean hasListen;
        public boolean isPlaying;
        public boolean isPlayingMy;
    }
}
