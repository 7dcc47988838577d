package entity;

/**
 * One point of the chart renders' data ({@code com.ll.chart.render}): the quote point of
 * {@link quote.Quote2}, its time and the user's deals on it.
 */
public class Quote2 extends quote.Quote2 {
}
