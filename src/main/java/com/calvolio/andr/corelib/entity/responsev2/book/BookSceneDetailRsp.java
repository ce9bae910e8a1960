/*
 * Models the response for a dialogue scene: a result with cover, introduction, the list of roles
 * and the dialogue lines. Each line carries its role, reference audio, the user's recording and
 * its scoring: accuracy, integrity, fluency, and red and correct word counts. Field names mirror
 * the sample JSON in the doc comments. SceneDialogDetail.getContentTransList selects a translation
 * by language from ContentTransList entries, a type that BookRecitationDetailRsp also reuses.
 * SceneDialogDetail is the only static nested class, so it alone can be constructed without an
 * enclosing BookSceneDetailRsp instance.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 情景界面
 */

public class BookSceneDetailRsp extends WDBaseBeanJava {

    /**
     * status : success
     * statusInfo : xxxxxxx
     * result : {}
     */

    public BookSceneDetail result;

    public class BookSceneDetail implements Serializable {

        /**
         * id : 1
         * cover :
         * introduction :
         * dialogRole : [{"name":"string","age":"string","occupation":"string","ethnic":"string","tel":"string","hometown":"string","avatar":"string","isSelect":false,"complete":false}]
         * sceneDialogItems : [{"accuracy":"","content":"","redWord":2,"correctWord":3,"isReading":false,"readPath":"","score":1,"roleInfo":{"name":"string","age":"string","occupation":"string","ethnic":"string","tel":"string","hometown":"string","avatar":"string","isSelect":false,"complete":false},"scoreTips":"string","sceneDialogAudio":{"provider":"string","media":"string","mediaId":"string","displayName":"string","type":"string","poster":"string","artist":"string","src":"string","title":"string","result":"string","url":"string","format":"string","size":"string","duration":"string","time":"string","fileSize":0},"isPlaying":false,"content1":"string","isHasFileName":false}]
         */

        public String id;
        public String cover;
        public String introduction;
        /**
         * Roles taking part in the dialogue; each SceneDialogDetail refers to one of them through
         * roleInfo.
         */
        public List<DialogRoleInfo> dialogRole;
        public List<SceneDialogDetail> sceneDialogItems;
    }

    /**
     * Keeps only name, avatar and two state flags out of the role keys listed in the sample.
     */
    public class DialogRoleInfo implements Serializable {
        /**
         * name : string
         * age : string
         * occupation : string
         * ethnic : string
         * tel : string
         * hometown : string
         * avatar :
         * isSelect : false  default false
         * complete  default  false
         * video : string
         * subtitle : string
         */

        public String name;
        /**
         * Both flags are primitive booleans, so they start false, as the sample's defaults state.
         */
        public boolean complete;
        public boolean isSelect;
        public String avatar;

    }

    /**
     * Static, so lines can be created or kept without a BookSceneDetailRsp instance. Its roleInfo
     * and contentTransList still hold inner-class objects, each bound to an enclosing response.
     */
    public static class SceneDialogDetail implements Serializable {
        /**
         * accuracy : string
         * content : string
         * redWord :
         * correctWord :
         * isReading : false  default   false
         * readPath : string
         * score : 9
         * roleInfo : {"name":"string","age":"string","occupation":"string","ethnic":"string","tel":"string","hometown":"string","avatar":"string","isSelect":false,"complete":false}
         * scoreTips :  string
         * sceneDialogAudio : {"provider":"string","media":"string","mediaId":"string","displayName":"string","type":"string","poster":"string","artist":"string","src":"string","title":"string","result":"string","url":"string","format":"string","size":"string","duration":"string","time":"string","fileSize":0}
         *
         * isPlaying:false   default   false
         * content1:string
         * isHasFileName  default false
         */

        public float accuracy;         // 准确
        public String content;
        public int redWord;           // 标红个
        public int correctWord;       //  正确个
        public boolean isReading;         // default false
        public String readPath;       // 录音
        public int score;
        public DialogRoleInfo roleInfo;
        public String scoreTips;
        /**
         * Reference audio for the line, typed by WDMediaBean.
         */
        public WDMediaBean sceneDialogAudio;
        public boolean isPlaying;     // default false
        public String content1;       // 解析
        public boolean isHasFileName;   // default false
        /**
         * Paired with isHasFileName above, which records whether a recording file name is set.
         */
        public String mFileName;        // 录音文件名
        /**
         * A single translation string, kept apart from the per-language contentTransList below.
         */
        public String contentTrans;

        /**
         * Read by getContentTransList; it must be non-null before that method runs.
         */
        public List<ContentTransList> contentTransList;
        /**
         * 完整度
         */
        public float integrity;
        /**
         * 流畅度
         */
        public float fluency;

        /**
         * Returns the content of the first entry whose language equals the argument
         * (TextUtils.equals, which accepts nulls), else "". For [{CHN,"A"},{ENG_US,"B"}], "CHN"
         * gives "A"; with a duplicate language, the earlier entry wins.
         */
        public String getContentTransList(String language) {
            for (ContentTransList contentTransList : this.contentTransList) {
                if (TextUtils.equals(contentTransList.language, language)) {
                    return contentTransList.content;
                }
            }
            return "";
        }
    }

    /**
     * Non-static inner class, so by Java rules each instance belongs to an enclosing
     * BookSceneDetailRsp, even when it sits in BookRecitationDetailRsp's lists.
     */
    public class ContentTransList implements Serializable {
        /**
         * language : string
         * content : string
         */

        public String language;
        public String content;
    }
}
