package contract;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.mvp.BaseModel;
import com.melritec.common.mvp.BaseView;
import com.melritec.core.network.NetworkRequest;
import com.melritec.market.mvp.model.entity.Industries;

import java.util.List;

/**
 * The industry picker: the lists it loads and how it shows them.
 */
public interface ChooseBusinessContract {

    interface Model extends BaseModel {
        NetworkRequest<FPageResult<Industries>> getBoardList(String counterId);

        NetworkRequest<FPageResult<Industries>> getBusinessList(String counterId);
    }

    interface View extends BaseView {
        void showIndustries(List<Industries> data);

        void setIndustries(List<Industries> industries);
    }
}
