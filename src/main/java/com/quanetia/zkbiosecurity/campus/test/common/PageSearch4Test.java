package com.quanetia.zkbiosecurity.campus.test.common;

/**
 * Paging and filter values of the console harnesses, all as strings, e.g. page "1", size "19".
 */
public class PageSearch4Test {
    private String filter;
    private String page;
    private String pageSize;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
