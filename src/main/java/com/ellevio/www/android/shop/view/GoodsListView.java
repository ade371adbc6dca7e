/*
 * Receives goods beans with clear and load-more flags, or an error code and message.
 */
package com.ellevio.www.android.shop.view;

import com.ellevio.www.android.frame.bean.shop.GoodsBean;

import java.util.List;

public interface GoodsListView
{
    void showGoodsList(List<GoodsBean> goodsBeen,boolean need_clear,boolean can_load_more);
    void showError(int code,String error);
}
