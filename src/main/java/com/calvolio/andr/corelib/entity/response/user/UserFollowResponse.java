/*
 * A page of user entries: result holds the items, a lastPage flag and a total count. Each
 * UserFollowBean is identified by userId alone, since equals and hashCode both use only it, so
 * sets and de-duplication treat two beans with the same id as one. The helper getters read only
 * the first service level and return null whenever the list, entry or nested field is missing.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class UserFollowResponse extends WDBaseBeanJava {

    public UserFollowInfo result;

    public class UserFollowInfo {
        public List<UserFollowBean> items;
        public boolean lastPage;
        public int totalItemsCount;
    }

    public class UserFollowBean implements Serializable {

        public String userId;
        public String userNickName;
        public int points;
        public String signature;
        public String userAvatar;
        public WDIdentify nativeLanguage;
        public WDIdentify learningLanguage;
        public String tribeId;
        public boolean isSelect;
        public WDIdentify sex;
        public boolean canFollow;
        public List<WDIdentify> interests;
        public long updatedAtStamp;
        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;
        public WDTagBean homeCountry;
        public WDTagBean livingCountry;

        @Override
        public int hashCode() {
            // Matches equals: equal beans share a userId and so share its hash; a null userId
            // hashes to 0.
            return userId != null ? userId.hashCode() : 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null) {
                Class c = obj.getClass();
                // Requires the exact class, so a subclass instance never equals a UserFollowBean
                // even with the same userId.
                if (UserFollowBean.class == c) {
                    UserFollowBean o = (UserFollowBean) obj;
                    // A null userId never matches, so two distinct beans without ids are unequal
                    // even though both hash to 0.
                    if (userId != null && userId.equals(o.userId)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public String getServerLng() {
            // Only index 0 is read; later service levels are ignored. Each check guards the next
            // dereference, so a missing list, entry or serviceLan yields null rather than an
            // exception.
            if (serviceLevels != null && serviceLevels.size() > 0
                    && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLan != null) {
                return serviceLevels.get(0).serviceLan.id;
            }
            return null;
        }

        public String getServerLevel() {
            if (serviceLevels != null && serviceLevels.size() > 0
                    && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLevelDefined != null) {
                return serviceLevels.get(0).serviceLevelDefined.id;
            }
            return null;
        }

        public String getSexCode() {
            if (sex != null) {
                return sex.id;
            }
            return null;
        }

        public String getTribeId() {
            return tribeId;
        }
    }
}
