package contract;

/**
 * The fund deal page as its presenter and the analytics see it.
 */
public interface DealPageHost {

    interface Callback extends FundOrderContract.View {
        String getScreenUrl();
    }
}
