package api;

import com.melritec.core.network.NetworkConfig;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.Param;

/**
 * The pre-trade notices API: before an order, whether the investor must first read a notice for
 * that kind of investment and market ({"list": [{key, is_force, msg}]}). The code names no path:
 * this is the stand-in server's.
 */
public interface NoticeApi {

    NoticeApi INSTANCE = NetworkConfig.getInstance().create(NoticeApi.class);

    @GET("/v1/trade/notice/check")
    NetworkRequest<String> checkNotice(@Param("invest_type") String investType, @Param("market") String market,
                                       @Param("field_name") String fieldName, @Param("field_value") String fieldValue);
}
