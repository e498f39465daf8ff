/*
 * Loads the EC dictionary, then the CE dictionary, then clears LocalSearch.loading so a later load
 * can start.
 */
package cn.soldedor.android.pro.localsearch;

class LoaderThread extends Thread {
    final LocalSearch owner;

    LoaderThread(LocalSearch owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadEcDict();
        owner.loadCeDict();
        LocalSearch.loading = false;
    }
}
