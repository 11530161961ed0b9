// Stand-in for emoji2's emoji metadata, TypefaceEmojiRasterizer (its constructor and cache are not public): c holds the
// glyph state in bits 0-1 and the exclusion mark in bit 2.
package androidx.emoji2.text;

public class u_2 {
    public volatile int c;
}
