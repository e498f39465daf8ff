/*
 * Read-only pair of a title and a list, both set in the constructor and exposed only through
 * getters. The list reference is kept as given.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class KeyedList
{
    private List items;
    private String title;
    
    public KeyedList(String title, List items)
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
