package values;

/**
 * Stand-in for the entry whose value a ValueVisitor is handed.
 */
public class ValueEntry {
}
