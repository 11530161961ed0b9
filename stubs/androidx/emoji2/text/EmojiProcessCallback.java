// Stand-in for emoji2's private EmojiProcessor.EmojiProcessCallback: getResult() gives the result, handleEmoji()
// handles one emoji span [start, end) with its metadata and returns whether processing goes on.
package androidx.emoji2.text;

public interface EmojiProcessCallback {
    Object getResult();

    boolean handleEmoji(CharSequence charSequence, int start, int end, EmojiMetadata metadata);
}
