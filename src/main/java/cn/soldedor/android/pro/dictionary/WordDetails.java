/*
 * Public holder for source, usage, example, note and origin strings.
 */
package cn.soldedor.android.pro.dictionary;

public class WordDetails {
    
    public String source;
    
    public String usage;
    
    public String example;
    
    public String note;
    
    public String origin;

}
