package text;

/**
 * Stand-in for a text-direction algorithm: for the text from index on, 0 when it is right to left,
 * 1 when it is left to right, any other value when it cannot tell.
 */
public interface TextDirectionAlgorithm {
    int checkRtl(int index, CharSequence text);
}
