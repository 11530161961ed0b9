package lazylayout;

import java.util.List;

/**
 * Stand-in for Compose's lazy-list state, as a layout pass leaves it: the items now visible, first
 * to last, and the scroll position at the first of them.
 */
public class ListState {
    public final ScrollPosition scrollPosition;
    private final LayoutInfo layoutInfo;

    public ListState(List<VisibleItem> visibleItems) {
        scrollPosition = new ScrollPosition(visibleItems.isEmpty() ? 0 : visibleItems.get(0).index);
        layoutInfo = new LayoutInfo(visibleItems);
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public static class ScrollPosition {
        private final int index;

        ScrollPosition(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public static class LayoutInfo {
        private final List<VisibleItem> visibleItems;

        LayoutInfo(List<VisibleItem> visibleItems) {
            this.visibleItems = visibleItems;
        }

        public List<VisibleItem> getVisibleItems() {
            return visibleItems;
        }
    }

    public static class VisibleItem {
        public final int index;
        public final Object key;

        public VisibleItem(int index, Object key) {
            this.index = index;
            this.key = key;
        }
    }
}
