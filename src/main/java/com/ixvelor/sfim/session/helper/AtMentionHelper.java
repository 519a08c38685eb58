/*
 * Colours "@name" runs with one fixed blue ForegroundColorSpan, either on a whole message turned
 * into a SpannableString or step by step while the user edits. toSpannable colours mentions first,
 * then applies the optional size scaling and Linkify. handleTextChange recolours only the words
 * around an edit.
 */
package com.ixvelor.sfim.session.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message text for display and input: "@name" mentions are coloured, web links and phone numbers
 * become clickable. Emoji are plain Unicode characters and need no images.
 */
public final class AtMentionHelper {
    private static final Pattern MENTION = Pattern.compile("@[^\\s@]+");
    private static final int MENTION_COLOR = Color.rgb(0x1e, 0x88, 0xe5);

    public static void displayText(Context context, TextView textView, String text) {
        textView.setText(toSpannable(context, text, 1f, true));
    }

    /**
     * scale below 1 shrinks the text; links are added only when asked for.
     */
    public static SpannableString toSpannable(Context context, String text, float scale, boolean links) {
        // Null text becomes an empty span instead of failing.
        SpannableString span = new SpannableString(text == null ? "" : text);
        markMentions(span, 0, span.length());
        if (scale != 1f) {
            span.setSpan(new RelativeSizeSpan(scale), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (links) {
            Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        }
        return span;
    }

    /**
     * Colours the mentions in the words touched by the change of count characters at start.
     */
    public static void handleTextChange(Context context, Editable s, int start, int count) {
        // Clamp start into the text, then widen both ends to whole words so that a mention split
        // by the edit is matched again in full. Example: in "hi @bob" with start 6 and count 1,
        // from moves back to 3 and to stops at 7, so "@bob" is rescanned.
        int from = Math.max(0, Math.min(start, s.length()));
        while (from > 0 && !Character.isWhitespace(s.charAt(from - 1))) {
            from--;
        }
        int to = Math.min(s.length(), start + count);
        while (to < s.length() && !Character.isWhitespace(s.charAt(to))) {
            to++;
        }
        // Removes every ForegroundColorSpan touching the range before re-marking, including spans
        // not set here, so a word that is no longer a mention loses its colour.
        for (ForegroundColorSpan old : s.getSpans(from, to, ForegroundColorSpan.class)) {
            s.removeSpan(old);
        }
        markMentions(s, from, to);
    }

    private static void markMentions(Spannable text, int from, int to) {
        // Matching runs on the sub-range, so match offsets are shifted by from to get positions in
        // the full text.
        Matcher m = MENTION.matcher(text.subSequence(from, to));
        while (m.find()) {
            text.setSpan(new ForegroundColorSpan(MENTION_COLOR), from + m.start(), from + m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
