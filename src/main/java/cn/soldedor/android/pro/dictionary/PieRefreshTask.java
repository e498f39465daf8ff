/*
 * When run, gives the pie the stored list through setData, with the list reference passed
 * unchanged from construction.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.view.ViewPie;

import java.util.List;

class PieRefreshTask implements Runnable {
    private final ViewPie pie;
    private final List items;
    final WordDetailView panel;
    PieRefreshTask(WordDetailView owner, ViewPie viewPie, List it){
        this.panel = owner;
        this.pie = viewPie;
        this.items = it;
    }

    public void run() {
        pie.setData(items);
    }
}
