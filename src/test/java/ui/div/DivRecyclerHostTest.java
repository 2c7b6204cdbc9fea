/*
 * Checks DivRecyclerHost.AlignmentMapper, which turns a horizontal or vertical alignment into the
 * offset of a child inside its container. The helpers use a 100 px container and a 30 px child,
 * leaving 70 px free. Start-like alignments give 0, center gives half the free space, and end
 * gives all of it.
 */
package ui.div;

import static org.junit.Assert.*;

import org.junit.Test;

import model.Div;
import model.HorizontalAlignment;
import model.VerticalAlignment;

public class DivRecyclerHostTest {
    private static final DivRecyclerHost.AlignmentMapper MAPPER = DivRecyclerHost.ALIGNMENT_MAPPER;

    private static int offset(HorizontalAlignment alignment) {
        // Free space is 100 - 30 = 70, so center gives 35 and end gives 70.
        return DivRecyclerHost.AlignmentMapper.offsetOf(MAPPER, 100, 30,
                DivRecyclerHost.AlignmentMapper.horizontalAlignmentOf(MAPPER, alignment));
    }

    private static int offset(VerticalAlignment alignment) {
        return DivRecyclerHost.AlignmentMapper.offsetOf(MAPPER, 100, 30,
                DivRecyclerHost.AlignmentMapper.verticalAlignmentOf(MAPPER, alignment));
    }

    @Test
    public void alignmentsPlaceAChildInItsContainer() {
        assertEquals(0, offset(HorizontalAlignment.LEFT));
        assertEquals(0, offset(HorizontalAlignment.START));
        assertEquals(35, offset(HorizontalAlignment.CENTER));
        assertEquals(70, offset(HorizontalAlignment.END));
        assertEquals(70, offset(HorizontalAlignment.RIGHT));
        assertEquals(0, offset(VerticalAlignment.TOP));
        // BASELINE is placed like TOP.
        assertEquals(0, offset(VerticalAlignment.BASELINE));
        assertEquals(35, offset(VerticalAlignment.CENTER));
        assertEquals(70, offset(VerticalAlignment.BOTTOM));
    }

    @Test
    public void aLargerChildGetsANegativeOffsetRoundedTowardZero() {
        // Free space is 30 - 35 = -5. Halving -5 truncates to -2, rounding toward zero, while END
        // keeps the full -5.
        assertEquals(-2, DivRecyclerHost.AlignmentMapper.offsetOf(MAPPER, 30, 35, Div.Alignment.CENTER));
        assertEquals(-5, DivRecyclerHost.AlignmentMapper.offsetOf(MAPPER, 30, 35, Div.Alignment.END));
    }
}
