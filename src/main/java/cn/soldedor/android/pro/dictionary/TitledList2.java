/*
 * Holds a title and a list fixed at construction and exposed only through getters. The list
 * reference is stored as given.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class TitledList2
{
    private List items;
    private String title;
    
    public TitledList2(String title, List items)
    {
        this.title = title;
        this.items = items;
    }
    
    public List getItems()
    {
        return this.items;
    }
    
    public String getTitle()
    {
        return this.title;
    }
}
