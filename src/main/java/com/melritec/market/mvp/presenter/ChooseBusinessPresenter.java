package com.melritec.market.mvp.presenter;

import android.text.TextUtils;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.mvp.model.entity.Industries;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import callback.RequestCallback;
import contract.ChooseBusinessContract;

/**
 * The industry picker: loads the industries (type 1) or the boards, filters them by a typed
 * word and sorts them under their A–Z index letter, names that start with no Latin letter last
 * under "#".
 */
public class ChooseBusinessPresenter extends BasePresenter<ChooseBusinessContract.Model, ChooseBusinessContract.View> {

    public static final int TYPE_INDUSTRY = 1;
    public static final String OTHER_INDEX = "#";

    public ChooseBusinessPresenter(ChooseBusinessContract.Model model) {
        super(model);
    }

    public void loadIndustries(int type, String counterId) {
        (type == TYPE_INDUSTRY ? mModel.getBusinessList(counterId) : mModel.getBoardList(counterId))
                .bindLifecycle(getLifecycleOwner())
                .enqueue(new RequestCallback<FPageResult<Industries>>() {
                    @Override
                    public void onReqSuccess(FPageResult<Industries> result) {
                        if (mView == null) {
                            return;
                        }
                        List<Industries> list = result == null || result.list == null ? new ArrayList<>() : result.list;
                        mView.setIndustries(list);
                        mView.showIndustries(new ArrayList<>(list));
                    }
                });
    }

    /**
     * The industries whose name holds the word, ignoring case; an empty word keeps them all.
     */
    public List<Industries> filter(String word, List<Industries> industries) {
        List<Industries> out = new ArrayList<>();
        String key = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        for (Industries item : industries) {
            if (key.isEmpty() || (item.getName() != null && item.getName().toLowerCase(Locale.ROOT).contains(key))) {
                out.add(item);
            }
        }
        return out;
    }

    public String getIndexLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return OTHER_INDEX;
        }
        char first = Character.toUpperCase(name.trim().isEmpty() ? ' ' : name.trim().charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_INDEX;
    }

    public int compareIndex(String lhs, String rhs) {
        boolean lhsOther = OTHER_INDEX.equals(lhs);
        boolean rhsOther = OTHER_INDEX.equals(rhs);
        if (lhsOther || rhsOther) {
            return lhsOther == rhsOther ? 0 : lhsOther ? 1 : -1;
        }
        return lhs.compareTo(rhs);
    }
}
