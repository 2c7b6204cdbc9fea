/*
 * Declares what a RecyclerView-based host must expose to lay out Div items. That covers its
 * binding context and Div, its child views and visible positions, and its orientation and layout
 * manager. It also declares calls that lay out, select, attach, insert and move children under an
 * ItemAlignment. The nested AlignmentMapper turns horizontal and vertical alignment enums into
 * Div.Alignment START, CENTER or END. It then converts that result into a child's offset inside
 * its container.
 */
package ui.div;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import binding.BindingContext;

import model.Div;
import model.HorizontalAlignment;
import model.VerticalAlignment;

import errors.UnhandledCaseException;

public interface DivRecyclerHost {
  /**
   * Interface fields are implicitly static and final, so every implementation shares this one
   * mapper.
   */
  AlignmentMapper ALIGNMENT_MAPPER = AlignmentMapper.INSTANCE;

  BindingContext getBindingContext();

  Div getDiv();

  View getChildAt(int index);

  int getChildCount();

  Set getVisibleItems();

  int getFirstVisiblePosition();

  int getScrollOffset();

  int getLastVisiblePosition();

  int getOrientation();

  RecyclerView getView();

  int getPosition(View child);

  List getChildViews();

  RecyclerView.LayoutManager getLayoutManager();

  void layoutDecorated(View child, int left, int top, int right, int bottom);
  void layoutChild(View child, int left, int top, int right, int bottom, boolean isWrap);
  void setChildSelected(View child, boolean isSelected);

  void attachAt(int index, ItemAlignment alignment);
  void insertAt(int index, ItemAlignment alignment, int duration);
  void moveChild(int from, int to, ItemAlignment alignment);

  final class AlignmentMapper {
    static final AlignmentMapper INSTANCE = new AlignmentMapper();

    private AlignmentMapper() {
    }

    /**
     * These static helpers take the mapper explicitly and forward to its private methods.
     */
    public static final Div.Alignment horizontalAlignmentOf(AlignmentMapper mapper, HorizontalAlignment alignment) {
      return mapper.toHorizontalAlignment(alignment);
    }

    public static final Div.Alignment verticalAlignmentOf(AlignmentMapper mapper, VerticalAlignment alignment) {
      return mapper.toVerticalAlignment(alignment);
    }

    public static final int offsetOf(AlignmentMapper mapper, int containerSize, int childSize, Div.Alignment alignment) {
      return mapper.computeOffset(containerSize, childSize, alignment);
    }

    /**
     * LEFT and RIGHT map the same as START and END, with no layout-direction check. Any other
     * value throws UnhandledCaseException.
     */
    private final Div.Alignment toHorizontalAlignment(HorizontalAlignment alignment) {
      switch (alignment) {
        case LEFT:
        case START:
          return Div.Alignment.START;
        case CENTER:
          return Div.Alignment.CENTER;
        case END:
          return Div.Alignment.END;
        case RIGHT:
          return Div.Alignment.END;
        default:
          throw new UnhandledCaseException();
      }
    }

    /**
     * BASELINE is placed like TOP; any unlisted value throws.
     */
    private final Div.Alignment toVerticalAlignment(VerticalAlignment alignment) {
      switch (alignment) {
        case TOP:
        case BASELINE:
          return Div.Alignment.START;
        case CENTER:
          return Div.Alignment.CENTER;
        case BOTTOM:
          return Div.Alignment.END;
        default:
          throw new UnhandledCaseException();
      }
    }

    /**
     * Trace: container 100 and child 40 give space 60, so START is 0, CENTER is 30 and END is 60.
     * A child larger than its container gives a negative offset: container 40 and child 100 give
     * CENTER -30. Integer division truncates, so space 61 gives CENTER 30.
     */
    private final int computeOffset(int containerSize, int childSize, Div.Alignment alignment) {
      int space = containerSize - childSize;
      switch (alignment) {
        case START:
          return 0;
        case CENTER:
          return space / 2;
        case END:
          return space;
        default:
          throw new UnhandledCaseException();
      }
    }
  }
}
