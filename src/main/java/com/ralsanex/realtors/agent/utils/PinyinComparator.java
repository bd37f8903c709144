/*
 * Sorts City entries by getSingleLetter: "@" always comes first, "#" always last, and any other
 * letters in String.compareTo order.
 */
package com.ralsanex.realtors.agent.utils;

import com.ralsanex.realtors.agent.bean.City;

import java.util.Comparator;

public class PinyinComparator implements Comparator<City> {

    public int compare(City o1, City o2) {
        if (o1.getSingleLetter().equals(o2.getSingleLetter())) {
            return 0;
        } else if (o1.getSingleLetter().equals("@") || o2.getSingleLetter().equals("#")) {
            return -1;
        } else if (o1.getSingleLetter().equals("#") || o2.getSingleLetter().equals("@")) {
            return 1;
        } else {
            return o1.getSingleLetter().compareTo(o2.getSingleLetter());
        }
    }

}
