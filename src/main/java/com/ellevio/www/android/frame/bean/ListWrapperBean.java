/*
 * One page of items with its page number, page size and totals.
 */
package com.ellevio.www.android.frame.bean;

import java.util.List;

public class ListWrapperBean<T> extends BaseBean {
    public List<T> list;
    public int page;
    public int page_size;
    public int total_page;
    public int total_record;
}
