/*
 * Orders files with directories before plain files and then by case-insensitive name. A null sorts
 * before a non-null file, and each raw argument is cast to File.
 */
package cn.soldedor.android.pro.util;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator
{

    /**
     * Both null gives -1, as does a null f1 against any f2; only a non-null f1 against a null f2
     * gives 1.
     */
    public int compareFiles(File f1, File f2){
        int result = -1;
        if(f1 != null && f2 != null){
            if(f1.isDirectory()){
                if (f2.isDirectory()){
                    result = f1.getName().compareToIgnoreCase(f2.getName());
                }else{
                    result = -1;
                }
            }else if (f2.isDirectory()){
                result = 1;
            }else{
                result = f1.getName().compareToIgnoreCase(f2.getName());
            }
        }else if (f1 != null){
            result = 1;
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        int result = compareFiles((File)lhs,(File)rhs);
        return result;
    }
}
