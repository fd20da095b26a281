/*
 * Orders ApkListBean items by their letters string so that "@" comes before every other value, "#"
 * comes after every other value, and all remaining values follow natural String order.
 */
package com.torvenix.pellanix.widget;

import com.torvenix.pellanix.data.homepage.ApkListBean;

import java.util.Comparator;

public class ApkLetterComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {

        return compareLetters((ApkListBean) object1, (ApkListBean) object2);
    }

    public int compareLetters(ApkListBean bean1, ApkListBean bean2) {
        if(bean1.getLetters().equals(bean2.getLetters())) {
            return 0;
        }
        //带@符号的一律放在最前面
        if(bean1.getLetters().equals("@") || bean2.getLetters().equals("#")) {
            return -1;
        }
        //带#符号的一律放在最后面
        if(bean1.getLetters().equals("#") || bean2.getLetters().equals("@")) {
            return 1;
        }

        // Reached only when neither side is "@" or "#", so "A" against "B" gives a negative
        // result.
        return bean1.getLetters().compareTo(bean2.getLetters());
    }
}
