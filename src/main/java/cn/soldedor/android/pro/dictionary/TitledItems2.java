/*
 * Mutable title-and-list holder with public fields and an empty constructor.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class TitledItems2
{
    public List items;
    public String title;
    
    public TitledItems2()
    {
    }
}
