package quotedetail;

import quote.detail.StockDetailView;

/**
 * The stock detail page as its modules see it: the name under which the modules' base view
 * reaches the page's StockDetailView.
 */
public interface IStockDetailInterface extends StockDetailView {
}
