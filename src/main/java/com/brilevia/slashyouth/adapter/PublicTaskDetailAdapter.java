/*
 * Shows each submission to a published task: the submitter's phone, a status label mapped from the
 * integer status, and up to four image slots. The cancel and confirm buttons are visible only when
 * the status is 1. Their taps go to the owning screen's child-click listener with the row
 * position. The image slots are filled from the comma-separated imgUrl, starting at its second
 * entry.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.bean.MypublicDetailTaskBean;

import java.util.List;

public class PublicTaskDetailAdapter extends BaseQuickAdapter<MypublicDetailTaskBean.DataBean.PublicDetailTaskBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Image views for slots 1 to 4; slot i shows imgUrl[i], which is why the array is indexed with
     * i - 1.
     */
    private int[] idArray = {R.id.myPublicDetailTask_item_imv1, R.id.myPublicDetailTask_item_imv2, R.id.myPublicDetailTask_item_imv3, R.id.myPublicDetailTask_item_imv4};

    public PublicTaskDetailAdapter(int layoutResId, List<MypublicDetailTaskBean.DataBean.PublicDetailTaskBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MypublicDetailTaskBean.DataBean.PublicDetailTaskBean item) {
        helper.setText(R.id.myPublicDetailTask_item_nameTv, item.getPhone());
        // Stays empty for a status outside 0 to 3; in that case the button visibility is left as
        // the recycled view last had it.
        String statusTxt = "";
        switch (item.getStatus()) {
            case 0:
                statusTxt = "待完成";
                //同意,驳回按钮
                helper.setVisible(R.id.myPublicDetailTask_item_cancelBtn, false);
                helper.setVisible(R.id.myPublicDetailTask_item_confirmBtn, false);
                break;
            case 1:
                statusTxt = "待审核";
                //同意,驳回按钮
                helper.setVisible(R.id.myPublicDetailTask_item_cancelBtn, true);
                helper.setVisible(R.id.myPublicDetailTask_item_confirmBtn, true);
                break;
            case 2:
                statusTxt = "已驳回";
                //同意,驳回按钮
                helper.setVisible(R.id.myPublicDetailTask_item_cancelBtn, false);
                helper.setVisible(R.id.myPublicDetailTask_item_confirmBtn, false);
                break;
            case 3:
                statusTxt = "已通过";
                //同意,驳回按钮
                helper.setVisible(R.id.myPublicDetailTask_item_cancelBtn, false);
                helper.setVisible(R.id.myPublicDetailTask_item_confirmBtn, false);
                break;
        }
        helper.setText(R.id.myPublicDetailTask_item_statusTv, statusTxt);

        String[] imgUrl = convertStrToArray(item.getImgUrl());
        int length = imgUrl.length;

        // imgUrl[0] is never shown, since i runs from 1 to 4. Example: "a,b,c" has length 3, so
        // slots 1 and 2 show b and c and slots 3 and 4 are hidden; entries after the fifth are not
        // displayed.
        for (int i = 1; i < 5; i++) {
            if (i <= length - 1) {
                helper.setVisible(idArray[i - 1], true);
                Glide.with(mContext).load(BaseConfig.BASE_URL3 + imgUrl[i]).into((ImageView) helper.getView(idArray[i - 1]));
            } else {
                // Unused slots are hidden so a recycled row does not keep showing images from an
                // earlier submission.
                helper.setVisible(idArray[i - 1], false);
            }
        }

        helper.addOnClickListener(R.id.myPublicDetailTask_item_cancelBtn);
        helper.addOnClickListener(R.id.myPublicDetailTask_item_confirmBtn);
    }

    /**
     * 按给定的字符分割
     */
    public String[] convertStrToArray(String url) {
        // Splits on commas; a value with no comma gives one element, which leaves all four image
        // slots hidden.
        String[] strArray = url.split(",");
        return strArray;
    }
}
