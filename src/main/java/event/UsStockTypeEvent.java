package event;

/** The US stock's intraday chart switched between merged and split sessions: the session rows fold. */
public class UsStockTypeEvent {
}
