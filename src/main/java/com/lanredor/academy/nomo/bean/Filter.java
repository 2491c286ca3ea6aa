/*
 * Plain holder of three string fields and one untyped attribute.
 */
package com.lanredor.academy.nomo.bean;

public class Filter {

    public String filter;
    public String forpreview;
    public String forfinal;
    public Object attr;

}
