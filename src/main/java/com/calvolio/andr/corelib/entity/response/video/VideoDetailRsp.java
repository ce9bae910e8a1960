/*
 * Holds a video course detail response, where result wraps the course, its subtitle segments and a
 * list of user action strings. Each subtitle segment carries response fields plus mutable
 * per-segment playing, recording and selection state. The word position types pair start and end
 * marks: ImportantWords holds one position per word, and SubtitleWords holds a list per word.
 */
package com.calvolio.andr.corelib.entity.response.video;

import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

/**
 * VideoDetailRsp
 */
public class VideoDetailRsp extends WDBaseBeanJava {
    public VideoDetailInfo result;

    /**
     * A non-static inner class, so an instance is tied to an enclosing VideoDetailRsp. The same
     * holds for every nested type in this file, since none is declared static.
     */
    public class VideoDetailInfo {
        public VideoCourse videoCourse;
        public List<VideoCourseSubtitles> videoCourseSubtitles;
        public List<String> userActs;
    }

    public class VideoCourse implements Serializable {
        public String id;
        public WDIdentify categoryId;
        public WDIdentify language;
        public String title;
        public String coverUrl;
        public String creator;
        public long createdAtStamp;
        public int learnCount;

        public boolean status;
        public String videoUrl;
        public String audioUrl;
        public String videoLowUrl;
        public long audioDuration;
        public long videoDuration;
        public String videoFormat;
        public String audioFormat;
        public String videoRatio;
        public String videoLowRatio;

        public int likeCount;       //点赞数
        public int shareCount;      //分享数
        public int collectCount;    //收藏数
        public int playCount;
        public int commentCount;    //评论数
        /**
         * creatorView reuses the user detail model from UserDetailResponse rather than a type of
         * its own.
         */
        public UserDetailResponse.UserDetailInfo creatorView;
        /**
         * 0 = 等待审核
         * 1 = 审核未通过
         * 2 = 审核通过
         */
        public String auditStatus;

    }

    public class VideoCourseSubtitles implements Serializable {
        public String id;
        public String videoCourseId;
        /**
         * A segment spans seekStart to seekEnd, and nothing here checks that seekStart is not
         * after seekEnd.
         */
        public long seekStart; //开始时间
        public long seekEnd; //结束时间
        public String adaptiveContent;  //适应性语言string
        public String sourceContent;  //原始句子string
        public int peoAudioNum; //多少人录制了

        /**
         * Like the other boolean flags below, this starts false on a new instance and only changes
         * when code sets it.
         */
        public boolean isGetPeoAudioNum; //是否了获取过录音人数
        public boolean isPlaying;//是否在播放（听原声）
        public boolean isRecording;//是否正在录音（跟读原声）
        /**
         * Nothing in this class clears the flag on other segments, so callers must do that
         * themselves.
         */
        public boolean isPlayVideo; //播放视频-同一时间只能播放一个片段
        public String myAudioLocal; //本地录音存储路径
        public String myAudioUrl;    //远程服务保存录音地址
        public String myAudioMark;  //录音评分
        public int myAudioDurtion;  //录音时长
        public int playNum;  //播放的条数
        public boolean isSelect;  //是否选中
    }

    public class WordsPosition implements Serializable {
        public long markStart;
        public long markEnd;
    }

    public class ImportantWords implements Serializable {
        public String vocabularyId;
        public String word;
        public WordsPosition position;


    }

    /**
     * Unlike ImportantWords, a subtitle word keeps a list of positions, so one word can be marked
     * at several places.
     */
    public class SubtitleWords implements Serializable {
        public String word;
        public List<WordsPosition> positions;
    }

}
