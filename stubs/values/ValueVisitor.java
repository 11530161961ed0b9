package values;

/**
 * Stand-in for a visitor handed the int values of entries one by one.
 */
public interface ValueVisitor {
    void visit(ValueEntry entry, int value);
}
