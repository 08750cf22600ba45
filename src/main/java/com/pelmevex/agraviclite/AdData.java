/*
 * Mutable holder for one ad's click URL, alt text, image source and size.
 */
package com.pelmevex.agraviclite;

public class AdData
{
    public String  url;
    public String  altText;
    public String  imgSrc;
    public int     width;
    public int     height;
}
