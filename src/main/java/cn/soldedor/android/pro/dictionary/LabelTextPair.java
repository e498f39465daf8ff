/*
 * Plain mutable holder for a label and its text.
 */
package cn.soldedor.android.pro.dictionary;

public class LabelTextPair
{
    public String label;
    public String text;
}
