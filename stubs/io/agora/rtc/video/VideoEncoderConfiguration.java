// Stand-in for Agora RTC 3.x io.agora.rtc.video.VideoEncoderConfiguration: the local video
// encoder settings. The RtcEngine stand-in encodes no video; the app only passes this type through.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
}
