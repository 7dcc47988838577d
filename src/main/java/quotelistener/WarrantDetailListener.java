package quotelistener;

import com.melritec.common.quoteCenter.entity.WarrantDetail;

/** Told of the warrant detail of the chart's counter. */
public interface WarrantDetailListener {
    void onWarrantDetail(WarrantDetail resp);
}
