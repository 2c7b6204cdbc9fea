package ui.div;

import static org.junit.Assert.*;

import org.junit.Test;

import model.Div;
import model.SdkWrapper;
import model.VerticalAlignment;

public class DivRecyclerHostTest {
    private static final DivRecyclerHost.AlignmentMapper MAPPER = DivRecyclerHost.ALIGNMENT_MAPPER;

    private static int offset(SdkWrapper alignment) {
        return DivRecyclerHost.AlignmentMapper.offsetOf(MAPPER, 100, 30,
                DivRecyclerHost.AlignmentMapper.horizontalAlignmentOf(MAPPER, alignment));
    }

    private static int offset(VerticalAlignment alignment) {
        return DivRecyclerHost.AlignmentMapper.offsetOf(MAPPER, 100, 30,
                DivRecyclerHost.AlignmentMapper.verticalAlignmentOf(MAPPER, alignment));
    }

    @Test
    public void alignmentsPlaceAChildInItsContainer() {
        assertEquals(0, offset(SdkWrapper.LEFT));
        assertEquals(0, offset(SdkWrapper.START));
        assertEquals(35, offset(SdkWrapper.CENTER));
        assertEquals(70, offset(SdkWrapper.END));
        assertEquals(70, offset(SdkWrapper.RIGHT));
        assertEquals(0, offset(VerticalAlignment.TOP));
        assertEquals(0, offset(VerticalAlignment.BASELINE));
        assertEquals(35, offset(VerticalAlignment.CENTER));
        assertEquals(70, offset(VerticalAlignment.BOTTOM));
    }

    @Test
    public void aLargerChildGetsANegativeOffsetRoundedTowardZero() {
        assertEquals(-2, DivRecyclerHost.AlignmentMapper.offsetOf(MAPPER, 30, 35, Div.Alignment.CENTER));
        assertEquals(-5, DivRecyclerHost.AlignmentMapper.offsetOf(MAPPER, 30, 35, Div.Alignment.END));
    }
}
