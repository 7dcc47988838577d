/*
 * Declares two option-detail quote requests on the same GET path, told apart by @Cmd 2 for the
 * brief request and @Cmd 3 for the full one; each returns a QuoteTask.
 */
package com.melritec.common.quoteCenter.quotews;

import com.melritec.core.network.annotation.Cmd;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.PBParam;
import com.melritec.core.network.NetworkConfig;
import com.melritec.quote.optionbrief.OptionBriefRequest;
import com.melritec.quote.subscriber.QuoteSubscriber;

public interface OptionDetailApi {
    /**
     * Built once, through NetworkConfig, when the interface is first loaded, and shared by every
     * caller.
     */
    OptionDetailApi api = NetworkConfig.getInstance().create(OptionDetailApi.class);

    @Cmd(2)
    @GET("/v1/quote/option/detail")
    QuoteTask<QuoteSubscriber> fetchOptionDetailBrief(@PBParam OptionBriefRequest request);

    @Cmd(3)
    @GET("/v1/quote/option/detail")
    QuoteTask<QuoteSubscriber> fetchOptionDetail(@PBParam com.melritec.quote.optiondetail.OptionDetailRequest request);
}
