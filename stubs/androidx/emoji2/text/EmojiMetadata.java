// Stand-in for emoji2's emoji metadata, TypefaceEmojiRasterizer (its constructor and cache are not public): cache holds the
// glyph state in bits 0-1 and the exclusion mark in bit 2.
package androidx.emoji2.text;

public class EmojiMetadata {
    public volatile int cache;
}
