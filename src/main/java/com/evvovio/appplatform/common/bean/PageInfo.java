/*
 * A serialisable value object with three paging counters.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * Paging of a list answer.
 */
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive ints start at 0, so an unset answer reads as page 0 of 0 with 0 records and cannot
     * be told apart from a real empty result.
     */
    private int currentPage;
    private int totalPages;
    private int totalRecords;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
