// Stand-in for the NIM SDK's NimStrings: status-bar texts, String.format patterns with one argument.
package com.netease.nimlib.sdk;

public class NimStrings {
    public static final NimStrings DEFAULT = new NimStrings();

    public String status_bar_multi_messages_incoming = "%d conversations have new messages";
    public String status_bar_image_message = "%s sent a picture";
    public String status_bar_audio_message = "%s sent a voice message";
    public String status_bar_custom_message = "%s sent a message";
    public String status_bar_file_message = "%s sent a file";
    public String status_bar_location_message = "%s shared a location";
    public String status_bar_notification_message = "%s: team notification";
    public String status_bar_ticker_text = "%s: new message";
    public String status_bar_unsupported_message = "%s sent a message";
    public String status_bar_video_message = "%s sent a video";
    public String status_bar_hidden_message_content = "You have a new message";
    public String getStatus_bar_avchat_message = "%s: call";
}
