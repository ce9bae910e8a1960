// Stand-in for RongCloud IMLib's io.rong.message.GIFMessage: an animated picture, stored and
// counted.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:GIFMsg", flag = MessageTag.ISCOUNTED)
public class GIFMessage extends MediaMessageContent {

    private GIFMessage(Uri localUri) {
        setLocalPath(localUri);
    }

    public GIFMessage(byte[] data) {
        try {
            readMedia(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
        }
    }

    public static GIFMessage obtain(Uri localUri) {
        return new GIFMessage(localUri);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            putMedia(json);
        } catch (JSONException e) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the library's class, this stub declares no CREATOR, so these bytes can't be read back
     * from a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
