// Stand-in for Agora RTC 3.x io.agora.rtc.video.VideoCanvas: the view a video stream is drawn
// into. The RtcEngine stand-in draws no video; the app only passes this type through.
package io.agora.rtc.video;

public class VideoCanvas {
}
