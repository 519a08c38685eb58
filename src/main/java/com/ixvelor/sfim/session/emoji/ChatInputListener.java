package com.ixvelor.sfim.session.emoji;

/**
 * What the emoji/sticker panel reports to the screen that shows it.
 */
public interface ChatInputListener {
    /**
     * An emoji to put at the cursor; "/DEL" stands for the delete key.
     */
    void insertEmoji(String code);

    void sendEmoticon(String catalog, String chartlet);
}
