/*
 * Background thread whose run opens every local dictionary through LocalSearch2.loadAll.
 */
package cn.soldedor.android.pro.localsearch;

class DictLoadThread extends Thread {

    final LocalSearch2 localSearch;

    DictLoadThread(LocalSearch2 localSearch) {
        super();
        this.localSearch = localSearch;
    }

    @Override
    public void run() {
        localSearch.loadAll();
    }

}
