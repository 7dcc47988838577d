package androidx.databinding;

/**
 * The app's data binding mapper that DataBindingUtil loads, as the data binding compiler writes it:
 * it merges the modules' mappers (each maps its layouts to its hand-written binding classes). A
 * module adds its mapper here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.melritec.libnews.DataBinderMapperImpl());
        addMapper(new com.melritec.libcomment.DataBinderMapperImpl());
        addMapper(new com.melritec.market.DataBinderMapperImpl());
        addMapper(new com.melritec.watchlist.DataBinderMapperImpl());
        addMapper(new com.melritec.account.DataBinderMapperImpl());
        addMapper(new com.melritec.search.DataBinderMapperImpl());
        addMapper(new com.melritec.mdtrade.TradeBindingMapper());
    }
}
