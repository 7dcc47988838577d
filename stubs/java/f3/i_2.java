package f3;

import com.melritec.android.libui.charting.data.PieEntry;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): what the
 * pie renderer reads of one pie data set. Only what the callers use.
 */
public interface i_2 {
    /** Number of slices. */
    int o1();

    /** The slice at index. */
    PieEntry m(int index);

    /** Whether slices of this set can be highlighted. */
    boolean g0();

    /** Gap between slices, in pixels. */
    float L0();

    /** How far a highlighted slice is pushed out, in pixels. */
    float y();

    /** Colour of a highlighted slice, or null for the slice's own colour. */
    Integer p();

    /** Colour of the slice at index (the colours repeat). */
    int d1(int index);
}
