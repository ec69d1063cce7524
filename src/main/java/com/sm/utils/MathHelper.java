/*
 * Small numeric helpers.
 */
package com.sm.utils;

public class MathHelper {

    /**
     * Null input and Integer zero return defaultValue, so (0, 5) gives 5 and (3, 5) gives 3.
     */
    public static Integer useNonZeroValue(Object input,Integer defaultValue){
        if(input!=null){
            if(input instanceof Integer){
                if(((Integer)input)!=0){
                    return (Integer)input;
                }
            }else{
                return (Integer)input;
            }
        }
        return defaultValue;
    }


    /**
     * Both bounds are inclusive, so between(5, 1, 5) is true.
     */
    public static boolean between(int num,int head,int tail){
        return num>=head&&num<=tail;
    }
}
