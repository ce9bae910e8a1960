// Stand-in for RongCloud IMLib's io.rong.message.MediaMessageContent: a body with a local file
// that sendImageMessage "uploads". In one process the upload gives the local uri as the remote one.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri remoteUri;

    public Uri getLocalPath() {
        return localPath;
    }

    protected void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    protected void putMedia(JSONObject json) throws JSONException {
        if (localPath != null) {
            json.put("localPath", localPath.toString());
        }
        if (remoteUri != null) {
            json.put("remoteUri", remoteUri.toString());
        }
        putCommon(json);
    }

    protected void readMedia(JSONObject json) {
        String local = json.optString("localPath", null);
        String remote = json.optString("remoteUri", null);
        localPath = local == null ? null : Uri.parse(local);
        remoteUri = remote == null ? null : Uri.parse(remote);
        readCommon(json);
    }
}
